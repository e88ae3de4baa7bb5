/*
 * Drives the licence front scanner's capture under native Robolectric graphics with synthetic
 * JPEGs. It covers the plain crop under the frame with its image-info list and events, the delayed
 * preview, a failed capture and an object detector that finds nothing. With OpenCV loaded, it also
 * covers the crop to a found card and the low-light bubble. OpenCV support and the config are
 * static, so each test's changes are undone after it.
 */
package com.dalratix.idplus

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import com.dalratix.idplus.model.edge.ImageInfo
import com.dalratix.idplus.model.edge.ImageRes
import com.dalratix.idplus.scanner.DocumentScanner
import com.dalratix.idplus.scanner.base.BaseScannerActivity
import com.dalratix.idplus.scanner.license.LicenseScannerActivity
import com.dalratix.idplus.sdk.release.R
import com.dalratix.idplus.util.Constants
import com.otaliastudios.cameraview.frame.FrameProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * Loads OpenCV's native library once per run, on first use, only for the tests that need it.
 */
private val openCv by lazy { nu.pattern.OpenCV.loadLocally() }

/** Pictures are twice the screen (320 x 470): the frames lie at twice their place on the screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LicenseCaptureTest {
    private val activity = Robolectric.buildActivity(LicenseScannerActivity::class.java).setup().get()
    private val shown get() = (activity.binding.previewImage.drawable as BitmapDrawable?)?.bitmap
    private val bubble get() = activity.binding.alertBubble.requireViewById<TextView>(R.id.genericBubbleText).text.toString()

    @After
    fun reset() {
        BaseScannerActivity.opencvSupported = false
        SDKAppDataPublic.config = null
    }

    /** As a host app does: a scanner built (which sets the thresholds) before its activity takes pictures. */
    private fun withOpenCv() {
        openCv
        DocumentScanner(activity)
        BaseScannerActivity.opencvSupported = true
    }

    @Test
    fun pictureBecomesThePreviewOfTheCropUnderTheFrame() {
        // A red picture with a blue right half shows that the crop spans the middle and keeps the
        // left-to-right order.
        activity.take(jpeg(640, 940, Color.RED) { drawRect(320f, 0f, 640f, 940f, paint(Color.BLUE)) }, 640, 940)
        val frame = activity.binding.cropper
        val preview = activity.previewBitmap!!
        assertEquals(listOf(frame.width * 2, frame.height * 2), listOf(preview.width, preview.height))
        assertTrue(Color.blue(preview.getPixel(preview.width - 10, 10)) > 200)
        assertTrue(Color.red(preview.getPixel(10, 10)) > 200)
        // Without OpenCV, the second entry records the plain crop's size under
        // OCV_NOT_SUPPORT_RES, after the raw 640 x 940.
        assertEquals(
            listOf(ImageInfo(Constants.RAW_RESOLUTION, ImageRes(640, 940)),
                ImageInfo(Constants.OCV_NOT_SUPPORT_RES, ImageRes(preview.width, preview.height))),
            activity.eventImageInfoList
        )
        val events = awaitEvents(activity, Constants.LICENSE_FRONT_SCAN_CAPTURED, Constants.LICENSE_FRONTSCAN_SUCCESS, Constants.IMAGE_INFO)
        val info = events.last { it.getString("event") == Constants.IMAGE_INFO }.getJSONObject("properties")
        assertTrue(info.getString("image_info").contains(Constants.RAW_RESOLUTION))
        assertEquals(listOf(Constants.LIC_FRONT, Constants.STATUS_SUCCESS), listOf(info.getString("side"), info.getString("status")))
        // After a capture, the camera has no frame processors left.
        assertEquals(emptyList<FrameProcessor>(), ReflectionHelpers.getField(activity.binding.cameraView, "mFrameProcessors"))
        assertTrue(activity.captureComplete)
        // The preview is not shown at capture; it appears only after the looper's delayed tasks
        // run.
        assertNull(shown)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertSame(preview, shown)
    }

    @Test
    fun previewWaitsForASlowCrop() {
        // Even with a cropMillis of 2500 passed to take, the preview is shown after two seconds of
        // looper time.
        activity.take(jpeg(640, 940, Color.RED), 640, 940, cropMillis = 2500)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertSame(activity.previewBitmap!!, shown)
    }

    @Test
    fun emptyPictureGoesThroughHandleFailure() {
        activity.take(ByteArray(0), 0, 0)
        val events = awaitEvents(activity, Constants.IMAGE_INFO)
        // The failure text reaches both the tracked status and the bubble, and no preview is kept.
        assertEquals("Camera capture failed", events.first { it.getString("event") == Constants.IMAGE_INFO }
            .getJSONObject("properties").getString("status"))
        assertEquals("Camera capture failed", bubble)
        assertNull(activity.previewBitmap)
    }

    @Test
    fun objectDetectorFindingNoDocumentKeepsThePlainCrop() {
        SDKAppDataPublic.config = SDKAppDataPublic.PublicConfig(
            SDKAppDataPublic.Config(SDKAppDataPublic.DocumentConfig(object_detector_enabled = true))
        )
        // A new activity is built after the config is set, so that it starts with the detector on.
        val scanner = Robolectric.buildActivity(LicenseScannerActivity::class.java).setup().get()
        scanner.take(jpeg(640, 940, Color.GRAY), 640, 940)
        val frame = scanner.binding.cropper
        // A flat grey picture gives the detector nothing, so the preview keeps the plain crop's
        // size.
        assertEquals(listOf(frame.width * 2, frame.height * 2), scanner.previewBitmap!!.let { listOf(it.width, it.height) })
        assertEquals(emptyList<FrameProcessor>(), ReflectionHelpers.getField(scanner.binding.cameraView, "mFrameProcessors"))
    }

    @Test
    fun edgeBranchCropsToTheCardAndConfirmationShowsIt() {
        withOpenCv()
        SDKAppDataPublic.config = SDKAppDataPublic.PublicConfig(
            SDKAppDataPublic.Config(SDKAppDataPublic.DocumentConfig(document_show_confirmation_screen = true))
        )
        // A 344 x 200 white card lies on near-black. The found crop may be a few pixels off either
        // way, since the blur and the JPEG soften its edges.
        activity.take(jpeg(640, 940, Color.rgb(20, 20, 20)) { drawRect(148f, 370f, 492f, 570f, paint(Color.WHITE)) }, 640, 940)
        val preview = activity.previewBitmap!!
        assertTrue("${preview.width} x ${preview.height}", preview.width in 340..350 && preview.height in 196..206)
        assertEquals(Constants.OCV_SUPPORT_RES, activity.eventImageInfoList.last().type)
        // With the confirmation screen on, the preview is shown without idling the looper.
        assertSame(preview, shown)
    }

    @Test
    fun darkPictureWithoutAllEdgesShowsTheLowLightBubble() {
        withOpenCv()
        // The circle covers about 45,240 of 601,600 pixels at grey 60, so the picture's mean is
        // near 4.5, and its round outline does not reduce to the document's corner count.
        activity.take(jpeg(640, 940, Color.BLACK) { drawCircle(320f, 470f, 120f, paint(Color.rgb(60, 60, 60))) }, 640, 940)
        assertEquals(activity.getString(R.string.bubble_low_light_dalratix), bubble)
    }
}
