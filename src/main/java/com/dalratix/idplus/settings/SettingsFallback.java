/*
 * Fills unset document options with defaults in place and returns the same object, so callers may
 * pass their own settings or start from a new one; selfie settings pass through as they are.
 */
package com.dalratix.idplus.settings;

import android.content.Context;

/**
 * Fills what the caller left unset with the defaults.
 */
public final class SettingsFallback {

    public static DocumentScannerSettings withFallbackDocument(DocumentScannerSettings settings, Context context) {
        // Only a null flag is replaced; an explicit true or false stays.
        if (settings.picFromGallery == null) {
            settings.picFromGallery = false;
        }
        return settings;
    }

    public static DocumentScannerSettings withFallbackDocumentDefault(Context context) {
        return withFallbackDocument(new DocumentScannerSettings(), context);
    }

    public static SelfieScannerSettings withFallbackSelfie(SelfieScannerSettings settings, Context context) {
        return settings;
    }

    public static SelfieScannerSettings withFallbackSelfieDefault(Context context) {
        return withFallbackSelfie(new SelfieScannerSettings(), context);
    }
}
