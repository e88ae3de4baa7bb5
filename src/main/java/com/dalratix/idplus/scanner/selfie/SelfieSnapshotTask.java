package com.dalratix.idplus.scanner.selfie;

import com.dalratix.idplus.view.ColorfulSnackbar;

/**
 * Captures a selfie: hides the helper bubble if one exists, cancels the activity's scheduled
 * runnable so it cannot fire after capture, then takes a camera snapshot and plays the capture
 * animation.
 */
public final class SelfieSnapshotTask implements Runnable {

    public final SelfieActivity activity;

    public SelfieSnapshotTask(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ColorfulSnackbar helperBubble = activity.selfieHelperBubble;
        if (helperBubble != null) {
            helperBubble.hide();
        }

        activity.handler.removeCallbacks(activity.scheduledRunnable);
        activity.getBinding().cameraView.takePictureSnapshot();
        activity.getBinding().captureAnimationView.startCameraCaptureAnimation(200);
    }
}
