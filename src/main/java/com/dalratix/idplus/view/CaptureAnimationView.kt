/*
 * A view whose alpha falls from full to none over a given time.
 */
package com.dalratix.idplus.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A flash over the camera preview when a picture is taken. */
class CaptureAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Shows the flash and fades it out in [durationMs]. */
    fun startCameraCaptureAnimation(durationMs: Long) {
        // Setting full alpha first restarts the flash even when an earlier fade left the view
        // transparent.
        alpha = 1f
        animate().alpha(0f).setDuration(durationMs).start()
    }
}
