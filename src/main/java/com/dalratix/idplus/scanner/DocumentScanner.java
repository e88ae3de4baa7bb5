package com.dalratix.idplus.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalratix.idplus.interfaces.Interfaces;
import com.dalratix.idplus.settings.DocumentScannerSettings;
import com.dalratix.idplus.settings.SettingsFallback;
import com.dalratix.idplus.threshold.ThresholdValues;
import com.dalratix.idplus.util.Constants;
import com.dalratix.idplus.util.MixpanelTrackAPI;
import com.dalratix.idplus.util.Utils;

/**
 * Spec class which contains calling apis to initiate Dalratix Scanning
 * for documents like Passport, Driving License, etc.
 */

public class DocumentScanner {

    public Context context;
    public DocumentScannerSettings settings;
    public MixpanelTrackAPI tracker;

    public DocumentScanner(Context context) {
        this(context, null);
    }

    /**
     * Context must be non-null and must be an Activity, because requestPermissions below casts it.
     * A null settings object selects the fallback defaults; a given one is passed through the
     * fallback.
     */
    public DocumentScanner(Context context, DocumentScannerSettings settings) {
        if(context == null) {
            throw new IllegalStateException(Constants.CONTEXT_NULL);
        }
        this.context = context;
        if(settings != null) {
            this.settings = SettingsFallback.withFallbackDocument(settings, context);
        } else {
            this.settings = SettingsFallback.withFallbackDocumentDefault(context);
        }
        new ThresholdValues();
        tracker = new MixpanelTrackAPI();
        // Permissions are requested as soon as the scanner is built, before any scan is started.
        requestPermissions();
        Utils.isDebuggable(this.context);
    }

    /**
     * Both permissions are always requested together, even when gallery picking is off and storage
     * is never checked.
     */
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Storage permission is only required when pictures may be picked from the gallery.
     */
    public final boolean hasPermissions(){

        boolean read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        boolean cam = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        // Gallery mode needs both storage read and camera; otherwise the camera grant alone
        // decides the result.
        if (settings.getPicFromGallery()) {
            if (read && cam) {
                return true;
            } else {
                return false;
            }
        } else {
            if (cam) {
                return true;
            } else {
                return false;
            }
        }
    }

    public final void requestPermissions() {
        // The user's answer arrives in the Activity's onRequestPermissionsResult under request
        // code 205.
        int allPermissionsRequestCode = 205;
        ActivityCompat.requestPermissions((Activity) context, permissions, allPermissionsRequestCode);
    }

    /**
     * Used for Passport Scan.
     *
     * @param imageCallback image callback, must not be null
     * @param mrzCallback MRZ callback, must not be null
     *
     */
    public void initiatePassportScan(Interfaces.ImageCallback imageCallback, Interfaces.MRZCallback mrzCallback) {
        // Callbacks are checked before tracking, so a null callback throws without logging an
        // event.
        if (imageCallback == null) {
            throw new IllegalStateException(Constants.IMAGE_CALLBACK_NULL);
        }

        if (mrzCallback == null) {
            throw new IllegalStateException(Constants.MRZ_CALLBACK_NULL);
        }

        tracker.trackEvents(context, Constants.PASSPORT_SCAN_INIT);

        // The request is asynchronous; this method returns without waiting for the user's answer.
        if (!hasPermissions()) {
            requestPermissions();
        }
    }

    /**
     * Used for License BackSide Scan.
     *
     * @param imageCallback image callback, must not be null
     * @param barcodeCallback barcode callback, must not be null
     *
     */
    public void initiateLicenseBackScan(Interfaces.ImageCallback imageCallback, Interfaces.BarcodeCallback barcodeCallback) {
        if (imageCallback == null) {
            throw new IllegalStateException(Constants.IMAGE_CALLBACK_NULL);
        }

        if (barcodeCallback == null) {
            throw new IllegalStateException(Constants.BARCODE_CALLBACK_NULL);
        }

        tracker.trackEvents(context, Constants.LICENSE_BACKSCAN_INIT);

        if (!hasPermissions()) {
            requestPermissions();
        }
    }

    /**
     * Used for License FrontSide Scan.
     *
     * @param imageCallback image callback, must not be null
     *
     */
    public void initiateLicenseFrontScan(Interfaces.ImageCallback imageCallback) {
        if (imageCallback == null) {
            throw new IllegalStateException(Constants.IMAGE_CALLBACK_NULL);
        }

        tracker.trackEvents(context, Constants.LICENSE_FRONTSCAN_INIT);

        if (!hasPermissions()) {
            requestPermissions();
        }
    }
}
