/*
 * Reads the host app's debuggable flag and, as a side effect, switches Dlog on or off to match;
 * Dlog stays silent until this runs.
 */
package com.dalratix.idplus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class Utils {

    /** Whether the host app is debuggable; Dlog logs only then. */
    public static boolean isDebuggable(Context context) {
        Dlog.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return Dlog.enabled;
    }
}
