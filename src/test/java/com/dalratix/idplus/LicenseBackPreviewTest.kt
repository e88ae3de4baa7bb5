/*
 * Checks the licence back scanner under native Robolectric graphics. A barcode read from a camera
 * frame is kept, then handed to SDKAppDataPublic along with a preview once a picture is taken. An
 * empty picture hands nothing on, and a finishing activity hands the text on but shows no preview.
 */
package com.dalratix.idplus

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.dalratix.idplus.scanner.license.LicenseBackPreviewTask
import com.dalratix.idplus.scanner.license.LicenseBackScannerActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.pdf417.PDF417Writer
import com.otaliastudios.cameraview.frame.Frames
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LicenseBackPreviewTest {
    private val activity = Robolectric.buildActivity(LicenseBackScannerActivity::class.java).setup().get()
    private val shown get() = (activity.binding.previewImage.drawable as BitmapDrawable?)?.bitmap

    @After
    fun reset() {
        SDKAppDataPublic.extractedInformation = null
    }

    @Test
    fun barcodeReadFromTheCameraIsHandedOnWithThePreview() {
        val text = "DAQD1234567\nDCSSAMPLE\nDACALEX"
        val code = PDF417Writer().encode(text, BarcodeFormat.PDF_417, 600, 240)
        // The grey bytes are row-major: a set module is 0, black, and an unset one is -1, the byte
        // 0xFF, white. With a width of 600, byte 1203 is module (3, 2).
        val grey = ByteArray(code.width * code.height) { if (code[it % code.width, it / code.width]) 0 else -1 }
        activity.barcodeDetectorProcessor.process(Frames.frame(grey, code.width, code.height))
        assertEquals(text, activity.extractedInformation)

        activity.take(jpeg(640, 940, Color.GRAY), 640, 940)
        // Two seconds of the main looper's delayed tasks let the hand-over and the preview run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(text, SDKAppDataPublic.extractedInformation)
        assertSame(activity.previewBitmap!!, shown)
    }

    @Test
    fun emptyPictureHandsNothingOn() {
        activity.extractedInformation = "read"
        activity.take(ByteArray(0), 0, 0)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(SDKAppDataPublic.extractedInformation)
    }

    @Test
    fun finishingActivityShowsNoPreview() {
        activity.extractedInformation = "read"
        activity.previewBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        activity.finish()
        // The task runs straight after finish, without going through the looper.
        LicenseBackPreviewTask(activity).run()
        assertEquals("read", SDKAppDataPublic.extractedInformation)
        assertNull(shown)
    }
}
