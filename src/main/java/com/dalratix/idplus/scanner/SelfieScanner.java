/*
 * Validates its inputs and applies selfie settings when built, then starts a selfie scan by
 * logging an analytics event and warning the user if the camera permission is missing. The
 * constructor must run first, since initiateSelfieScan uses the context and tracker it sets.
 */
package com.dalratix.idplus.scanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalratix.idplus.interfaces.Interfaces;
import com.dalratix.idplus.settings.SelfieScannerSettings;
import com.dalratix.idplus.settings.SettingsFallback;
import com.dalratix.idplus.util.Constants;
import com.dalratix.idplus.util.MixpanelTrackAPI;
import com.dalratix.idplus.util.Utils;

/**
 * Spec class which contains calling api to initiate Selfie Scan.
 */

public class SelfieScanner extends AppCompatActivity {
    public Context context;
    public MixpanelTrackAPI tracker;

    public SelfieScanner(Context context) {
        this(context, null);
    }

    /**
     * A null context is rejected before anything else, because every later step uses it. Supplied
     * settings go through the selfie fallback helper; with none, the default fallback is applied
     * instead.
     */
    public SelfieScanner(Context context, SelfieScannerSettings scannerSettings) {
        if(context == null) {
            throw new IllegalStateException(Constants.CONTEXT_NULL);
        }
        this.context = context;

        if(scannerSettings != null) {
            SettingsFallback.withFallbackSelfie(scannerSettings, context);
        } else {
            SettingsFallback.withFallbackSelfieDefault(context);
        }

        tracker = new MixpanelTrackAPI();
        Utils.isDebuggable(this.context);
    }

    /**
     * @param callback image callback, must not be null
     */
    public void initiateSelfieScan(Interfaces.ImageCallback callback) {
        // A null callback stops the scan before any event is tracked.
        if (callback == null) throw new IllegalStateException(Constants.IMAGE_CALLBACK_NULL);

        tracker.trackEvents(context, Constants.SELFIE_SCAN_INIT);

        int cameraPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);

        // When the camera is not granted, only a long toast is shown; no permission request is
        // made here.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, Constants.PERMISSION_ALERT_MSG_CAM, Toast.LENGTH_LONG).show();
        }
    }
}
