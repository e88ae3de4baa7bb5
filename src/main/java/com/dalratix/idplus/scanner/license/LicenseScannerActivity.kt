/*
 * Runs the licence capture screen: onCreate inflates the layout, attaches the camera listener and
 * registers frame processors, the document one only when the host config enables it. Capture steps
 * record ImageInfo entries that handleFailure sends with analytics, and hints reach the bubble
 * through focusHint. detectDocumentManually turns a still picture into grey bytes and, when no
 * document is found, stores a cropped preview that showPreviewScreen displays. The back-side
 * subclass changes isFront, barcodeDetector and showPreviewScreen.
 */
package com.dalratix.idplus.scanner.license

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dalratix.idplus.SDKAppDataPublic
import com.dalratix.idplus.model.edge.ImageInfo
import com.dalratix.idplus.scanner.base.BaseScannerActivity
import com.dalratix.idplus.scanner.base.DetectionProcessor
import com.dalratix.idplus.scanner.base.Detector
import com.dalratix.idplus.scanner.base.ModelDetector
import com.dalratix.idplus.sdk.release.databinding.ActivityLicenseScannerBinding
import com.dalratix.idplus.util.Constants
import com.dalratix.idplus.util.ImageUtil
import com.dalratix.idplus.util.MixpanelTrackAPI
import kotlinx.coroutines.Job
import java.util.Collections

/** The licence scanner, front side: its camera's pictures go through [LicenseScannerCameraListener]. */
open class LicenseScannerActivity : BaseScannerActivity() {

    open val isFront = true
    open val barcodeDetector: Detector? = null
    var documentDetector: Detector? = null
    lateinit var binding: ActivityLicenseScannerBinding
    lateinit var faceDetectorProcessor: DetectionProcessor
    lateinit var textDetectorProcessor: DetectionProcessor
    lateinit var barcodeDetectorProcessor: DetectionProcessor
    var detectionProcessor: DetectionProcessor? = null
    val mixpanelTrackAPI = MixpanelTrackAPI()
    var rawImageData: ByteArray? = null
    @JvmField
    var previewBitmap: Bitmap? = null
    /**
     * Each single add or clear is atomic across threads.
     */
    val eventImageInfoList: MutableList<ImageInfo> = Collections.synchronizedList(ArrayList())
    var cropInProgress = false
    var cameraViewRequested = false
    var captureComplete = false
    /**
     * Parent job cancelled in onDestroy, so coroutines started as its children end with the
     * screen.
     */
    val jobContext = Job()
    /** A hint for the user, posted from any thread and shown in the bubble. */
    val focusHint = MutableLiveData<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLicenseScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.cameraView.setLifecycleOwner(this)
        binding.cameraView.addCameraListener(LicenseScannerCameraListener(this))
        // Every DetectionProcessor registers itself, so each frame goes through each registered
        // processor separately.
        faceDetectorProcessor = DetectionProcessor(binding.cameraView, ModelDetector)
        textDetectorProcessor = DetectionProcessor(binding.cameraView, ModelDetector)
        // Any null along the config chain leaves documentDetector null, so detectDocumentManually
        // then always keeps the plain crop.
        if (SDKAppDataPublic.config?.config?.document?.object_detector_enabled == true) {
            documentDetector = ModelDetector
            detectionProcessor = DetectionProcessor(binding.cameraView, ModelDetector)
        }
        // The observer runs on the main thread and only while the screen is at least started;
        // hints posted while stopped arrive as the latest one on return.
        focusHint.observe(this) { updateBubble(it) }
    }

    override fun onDestroy() {
        jobContext.cancel()
        super.onDestroy()
    }

    /** Whether pictures are taken by the scanner itself; the starting Intent may turn it off. */
    fun isAutoCapture() = intent.getBooleanExtra(Constants.AUTO_CAPTURE, true)

    fun addEventImageInfo(imageInfo: ImageInfo) = eventImageInfoList.add(imageInfo)

    fun clearEventImageInfoList() = eventImageInfoList.clear()

    fun updateBubble(text: String) = runOnUiThread { binding.alertBubble.show(text) }

    /** Tracks a failed capture of [side] and tells the user why. */
    fun handleFailure(side: String, reason: String, tracker: MixpanelTrackAPI) {
        // Sends all entries recorded so far; the list keeps growing until clearEventImageInfoList
        // runs.
        tracker.trackEventWithImageInfo(this, Constants.IMAGE_INFO, side, isAutoCapture(), eventImageInfoList, reason)
        updateBubble(reason)
    }

    open fun showPreviewScreen() = binding.previewImage.setImageBitmap(previewBitmap)

    /** Runs the document detector on the still picture; finding nothing, keeps the plain crop under the frame. */
    fun detectDocumentManually(bytes: ByteArray) {
        val picture = ImageUtil.toBitmap(bytes) ?: return
        // One ARGB int per pixel: a 4000x3000 picture takes 12,000,000 ints, about 48 MB, plus 12
        // MB of grey bytes.
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        // Integer luma in thousandths with weights 299, 587 and 114: pure red gives 255*299/1000 =
        // 76, white gives 255; toByte keeps the low 8 bits, so 255 is stored as -1.
        val grey = ByteArray(pixels.size) {
            ((Color.red(pixels[it]) * 299 + Color.green(pixels[it]) * 587 + Color.blue(pixels[it]) * 114) / 1000).toByte()
        }
        // A missing detector also counts as finding nothing; a hit leaves previewBitmap as it was.
        if (documentDetector?.detect(grey, picture.width, picture.height) == null) {
            previewBitmap = ImageUtil.cropJPEGImageAutoRotate(bytes, binding.cropper, false, true, null, false)
        }
    }
}
