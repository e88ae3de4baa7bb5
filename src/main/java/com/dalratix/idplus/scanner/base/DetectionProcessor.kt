/*
 * Connects camera frames to pluggable detectors: a DetectionProcessor registers on its CameraView
 * as soon as it is built and hands each frame's luminance bytes to its Detector, passing only
 * non-null results to found. BarcodeReader is the ZXing-based detector the licence back uses.
 */
package com.dalratix.idplus.scanner.base

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor

/** Looks for one thing in a grey image, one byte a pixel, and tells what it read, or null. */
fun interface Detector {
    fun detect(grey: ByteArray, width: Int, height: Int): String?
}

/** Reads the PDF417 barcode on a licence's back. */
object BarcodeReader : Detector {
    override fun detect(grey: ByteArray, width: Int, height: Int): String? = try {
        // Crops to the whole frame, unmirrored; only the first width*height bytes are read, which
        // is the luminance plane.
        val source = PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false)
        // A new reader per frame, limited to PDF_417 and told to try harder, which trades speed
        // for that one format.
        MultiFormatReader().decode(
            BinaryBitmap(HybridBinarizer(source)),
            mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.PDF_417), DecodeHintType.TRY_HARDER to true)
        ).text
    } catch (e: ReaderException) {
        null
    }
}

/** Runs [detector] on each camera frame (its luminance plane) from now until [stop]. */
class DetectionProcessor(
    private val cameraView: CameraView, private val detector: Detector, private val found: (String) -> Unit = {}
) : FrameProcessor {

    // Building one is enough to start detection, and only stop ends it.
    init {
        cameraView.addFrameProcessor(this)
    }

    override fun process(frame: Frame) {
        detector.detect(frame.getData(), frame.size.width, frame.size.height)?.let(found)
    }

    fun stop() = cameraView.removeFrameProcessor(this)
}
