/*
 * Writes debug and error lines to the Android log only while enabled is set, which
 * Utils.isDebuggable does; until then every call is dropped.
 */
package com.dalratix.idplus.util;

import android.util.Log;

/**
 * Debug log, on only in a debuggable host app (see Utils.isDebuggable).
 */
public final class Dlog {

    static boolean enabled;

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
