/*
 * Runs a SelfieActivity under Robolectric and moves the main looper's clock until the delayed hint
 * bubble shows with its text. It then presses capture and checks four things: the bubble hides,
 * the pending hint post is removed, the camera logs a snapshot, and the capture animation gets its
 * duration.
 */
package com.dalratix.idplus

import androidx.core.view.isVisible
import com.dalratix.idplus.scanner.selfie.SelfieActivity
import com.dalratix.idplus.sdk.release.R
import com.otaliastudios.cameraview.CameraLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SelfieSnapshotTest {

    @Test
    fun hintShowsAfterTheDelayAndCaptureTakesASnapshotWithItsAnimation() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the bubble is read.
        val activity = Robolectric.buildActivity(SelfieActivity::class.java).setup().get()
        val bubble = activity.selfieHelperBubble!!
        // The delayed hint post runs only once the looper's clock has been moved on by the full
        // delay.
        ShadowLooper.idleMainLooper(SelfieActivity.HINT_DELAY_MS, TimeUnit.MILLISECONDS)
        assertTrue(bubble.isVisible)
        assertEquals(activity.getString(R.string.selfie_hint_dalratix), bubble.requireViewById<android.widget.TextView>(R.id.genericBubbleText).text)

        // Posting the runnable again gives the capture click a pending callback to remove, which
        // the hasCallbacks check below verifies.
        activity.handler.postDelayed(activity.scheduledRunnable, SelfieActivity.HINT_DELAY_MS)
        val logged = ArrayList<String>()
        // The logger is set to verbose and registered before the click, so the camera's capture
        // messages at any level are collected.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE)
        CameraLogger.registerLogger { _, tag, message, _ -> logged += "$tag $message" }
        activity.binding.btnCapture.performClick()
        assertFalse(bubble.isVisible)
        assertFalse(activity.handler.hasCallbacks(activity.scheduledRunnable))
        assertTrue(logged.toString(), logged.any { it.contains("take picture snapshot", ignoreCase = true) })
        // View.animate() hands back the view's one animator, so this reads the duration that the
        // capture set on it.
        assertEquals(200, activity.binding.captureAnimationView.animate().duration)
    }
}
