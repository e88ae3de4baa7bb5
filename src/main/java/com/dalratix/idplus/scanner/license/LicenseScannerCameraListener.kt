/*
 * Processes the picture the camera returns for one side of a license and prepares its preview. An
 * invalid capture is reported as a failure. Otherwise the raw size is recorded and the picture
 * goes one of two ways. It is either rotated and handed to the activity's document detector, or
 * cropped to an on-screen frame and refined by edge detection in an IO coroutine. All results are
 * written back into the activity's shared fields: previewBitmap, eventImageInfoList,
 * cropInProgress, cameraViewRequested and captureComplete. When the confirmation screen flag is
 * off, a main-thread coroutine waits for the IO job, then sends success events, stops the
 * detectors and shows the preview.
 */
package com.dalratix.idplus.scanner.license

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.dalratix.idplus.SDKAppDataPublic
import com.dalratix.idplus.model.edge.DocumentSides
import com.dalratix.idplus.model.edge.HighResCrop
import com.dalratix.idplus.model.edge.ImageInfo
import com.dalratix.idplus.model.edge.ImageRes
import com.dalratix.idplus.scanner.base.BaseScannerActivity
import com.dalratix.idplus.sdk.release.R
import com.dalratix.idplus.util.Constants
import com.dalratix.idplus.util.Dlog
import com.dalratix.idplus.util.ImageUtil
import com.dalratix.idplus.util.isCaptureInvalid
import com.dalratix.idplus.util.setIsVisible
import com.dalratix.idplus.util.isBlurry
import com.dalratix.idplus.util.produceBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.opencv.core.Mat

/**
 * Has no state of its own: every step reads or writes fields of the activity passed in, so it is
 * tied to that one activity instance.
 */
class LicenseScannerCameraListener(val licenseScannerActivity:LicenseScannerActivity): CameraListener() {

    override fun onPictureTaken(result: PictureResult) {
        Log.d("SDLT_LICENSE","onPictureTaken")
        // Clears the list first, so sizes recorded for an earlier capture are not reported
        // together with this one.
        licenseScannerActivity.clearEventImageInfoList()
        // Stops the camera while this picture is processed; in this file only
        // OpenCameraViewRunnable opens it again.
        licenseScannerActivity.binding.cameraView.close()
        // An invalid capture fails the current side and sets captureComplete before returning, so
        // no crop runs and no success event is sent.
        if (isCaptureInvalid(result)) {
            Log.e("SDLT_LICENSE", "Capture capture is invalid")
            licenseScannerActivity.handleFailure(
                if (licenseScannerActivity.isFront) Constants.LIC_FRONT else Constants.LIC_BACK,
                "Camera capture failed",
                licenseScannerActivity.mixpanelTrackAPI
            )
            licenseScannerActivity.captureComplete = true
            return
        }
        setIsVisible(licenseScannerActivity.binding.toolbar.topbannerNobarcode, false)
        // Keeps the raw JPEG bytes on the activity, unchanged by the rotation and crops below.
        licenseScannerActivity.rawImageData = result.data
        Dlog.d(
            "SDLT_LICENSE",
            "IMAGE INFO rawImage width:" + result.size.width + " height:" + result.size.height
        )
        // The first size entry of every valid capture; for example, a 4000 by 3000 picture records
        // ImageRes(4000, 3000) under RAW_RESOLUTION.
        licenseScannerActivity.addEventImageInfo(
            ImageInfo(
                Constants.RAW_RESOLUTION,ImageRes(
                    result.size.width,
                    result.size.height
                )
            )
        )

        val bytesRawImage = result.data
        // Stays null unless the crop path launches its IO job; when it is null, the join in the
        // final coroutine returns at once.
        var runStatus: Job? = null
        // Both the config flag and a non-null detector are needed; a null anywhere in the config
        // chain counts as false and leads to the crop path.
        if (SDKAppDataPublic.config?.config?.document?.object_detector_enabled == true && licenseScannerActivity.documentDetector != null
        ) {
            // Decode, rotate and re-encode before detection; a null result at any step ends this
            // branch with no log and no failure reported.
            val mutableImage = ImageUtil.toBitmap(bytesRawImage)
            if(mutableImage!=null)
            {
                // When no rotation is found, 0f is used and the bitmap is passed on unrotated.
                val rotation = ImageUtil.getPictureRotation(bytesRawImage) ?: 0f
                val rotatedImage = ImageUtil.rotate(mutableImage, rotation)
                if(rotatedImage!=null)
                {
                    val updatedBytesRawImage = ImageUtil.bitmapToByteArray(rotatedImage)
                    if(updatedBytesRawImage!=null)
                    {
                        // The detection result is handled by the activity; this listener adds no
                        // sizes or preview for this path.
                        licenseScannerActivity.detectDocumentManually(updatedBytesRawImage)
                    }

                }

            }
        }
        else {

            // The visible cropper is used only when OpenCV is unsupported and capture is
            // automatic; for example, with OpenCV supported the internal frame is always chosen.
            val cropFrame =
                if (!BaseScannerActivity.opencvSupported && licenseScannerActivity.isAutoCapture()) licenseScannerActivity.binding.cropper else
                    licenseScannerActivity.binding.fakeCropperInternal

            // This first, coarse crop can return null, which is logged and leaves no preview.
            val croppedSquare = ImageUtil.cropJPEGImageAutoRotate(
                bytesRawImage,
                cropFrame,
                true,
                true,
                ImageUtil.getPictureRotation(bytesRawImage),
                false
            )

            if (croppedSquare != null) {
                licenseScannerActivity.binding.alertBubble.hide()
                // Set before the job starts; the retry check below reads it when edge detection
                // yields no crop.
                licenseScannerActivity.cropInProgress = true
                // The Main dispatcher plus the activity's jobContext form the scope, while the
                // work itself runs on IO; the returned Job is what the final coroutine joins.
                runStatus = CoroutineScope(Dispatchers.Main + licenseScannerActivity.jobContext).launch(Dispatchers.IO) {
                    // Edge detection and the high resolution crop run off the main thread
                    if (BaseScannerActivity.opencvSupported && licenseScannerActivity.isAutoCapture()) {
                        Dlog.d(
                            "SDLT_LICENSE",
                            "IMAGE INFO opencvSupported croppedRectangle width:" + croppedSquare.width + " height:" + croppedSquare.height
                        )
                        // Second size entry, for the coarse crop that edge detection starts from.
                        licenseScannerActivity.addEventImageInfo(
                            ImageInfo(
                                Constants.RECT_RESOLUTION, ImageRes(
                                    croppedSquare.width,
                                    croppedSquare.height
                                )
                            )
                        )
                        // A blurry crop only posts a focus hint, which postValue allows from this
                        // IO thread; processing carries on with the same crop.
                        if (isBlurry(croppedSquare)) {
                            Log.e("SDLT_LICENSE", "blur detect posted onPictureTaken")
                            licenseScannerActivity.focusHint.postValue("Tap on screen to auto-focus")
                        }

                        // Looks for all four document edges inside the internal frame and returns
                        // the edge data with a bitmap and a brightness verdict.
                        val highResolutionCrop = ImageUtil.fetchHighResCrop(
                            croppedSquare,
                            licenseScannerActivity.binding.fakeCropperInternal, DocumentSides.FourSides,
                            false,licenseScannerActivity
                        )
                        // The coarse crop is not read again on this branch, so its pixels are
                        // released here.
                        croppedSquare.recycle()

                        Log.d(
                            "SDLT_LICENSE",
                            "onPictureTaken (front: ${licenseScannerActivity.isFront}) edge detection result: $highResolutionCrop | isAutoCapture: ${licenseScannerActivity.isAutoCapture()}"
                        )

                        // A null Mat means no edge crop was produced, which leads to the
                        // retry-or-fallback branch below.
                        val cropped = highResolutionCrop.edgeData.croppedImage

                        if (cropped != null) {

                            // Only the Mat is kept from here on, so the HighResCrop bitmap is
                            // released.
                            highResolutionCrop.bitmap.recycle()
                            Dlog.d(
                                "SDLT_LICENSE",
                                "IMAGE INFO opencvSupported highResolutionCrop math croppedRectangle width:" + cropped.width() + " height:" + cropped.height()
                            )
                            licenseScannerActivity.addEventImageInfo(
                                ImageInfo(
                                    Constants.OCV_SUPPORT_RES, ImageRes(
                                        cropped.width(),
                                        cropped.height()
                                    )
                                )
                            )
                            // Either condition accepts the crop; edgeDetectedAllSides is nullable,
                            // so null counts as false. For example, edges false and brightEnough
                            // true still accept it.
                            if (highResolutionCrop.edgeData.edgeDetectedAllSides == true || highResolutionCrop.brightEnough) {
                                if (licenseScannerActivity.isFront) {
                                    licenseScannerActivity.mixpanelTrackAPI.trackEvents(
                                        licenseScannerActivity, Constants.LICENSE_FRONT_SCAN_CAPTURED
                                    )
                                } else {
                                    licenseScannerActivity.mixpanelTrackAPI.trackEvents(
                                        licenseScannerActivity, Constants.LICENSE_BACK_SCAN_CAPTURED
                                    )
                                }
                                // Converts the accepted Mat into the bitmap the preview screen
                                // shows.
                                licenseScannerActivity.previewBitmap =
                                    produceBitmap(cropped)
                                Dlog.d(
                                    "SDLT_LICENSE",
                                    "IMAGE INFO opencvSupported highResolutionCrop mathToBitmap width:" + licenseScannerActivity.previewBitmap?.width + " height:" + licenseScannerActivity.previewBitmap?.height
                                )

                                // With the flag on, the preview is posted from here; with it off,
                                // the final coroutine shows it after its delay.
                                if (SDKAppDataPublic.config?.config?.document?.document_show_confirmation_screen == true) {
                                    Handler(Looper.getMainLooper()).post(
                                        ConfirmCropRunnable(
                                            highResolutionCrop,
                                            cropped
                                        )
                                    )
                                }
                            } else {
                                // A rejected crop shows the low-light bubble and sets no
                                // previewBitmap or captured event.
                                if (BaseScannerActivity.opencvSupported) {
                                    Dlog.e("SDLT_LICENSE", "showing low light bubble")
                                    licenseScannerActivity.updateBubble(licenseScannerActivity.getString(R.string.bubble_low_light_dalratix))
                                }
                            }
                        } else {
                            Log.e("SDLT_LICENSE", "cropped was null")
                            // Without an edge crop, reopen the camera view once; otherwise fall back to the plain crop
                            try {
                                // Reopens the camera only when neither flag is set; setting
                                // cameraViewRequested below makes a second null crop take the
                                // fallback.
                                if (!licenseScannerActivity.cameraViewRequested && !licenseScannerActivity.cropInProgress) {
                                    highResolutionCrop.bitmap.recycle()
                                    // The previous preview bitmap is released before the camera
                                    // reopens.
                                    licenseScannerActivity.previewBitmap?.recycle()
                                    Log.d(
                                        "SDLT_LICENSE",
                                        "cropped was null - going to open camera view"
                                    )
                                    licenseScannerActivity.cameraViewRequested = true
                                    // Posted to the UI thread, since this code runs on an IO
                                    // thread.
                                    licenseScannerActivity.runOnUiThread(
                                        OpenCameraViewRunnable(
                                            this,
                                            highResolutionCrop
                                        )
                                    )
                                } else {
                                    Log.d(
                                        "SDLT_LICENSE",
                                        "Going to keep original cropped bitmap as preview"
                                    )
                                    // Cleared so that a later capture with no edge crop may reopen
                                    // the camera again.
                                    licenseScannerActivity.cameraViewRequested = false
                                    // The fallback crops the raw bytes again, using the visible
                                    // cropper instead of the frame chosen above.
                                    licenseScannerActivity.previewBitmap =
                                        ImageUtil.cropJPEGImageAutoRotate(
                                            bytesRawImage,
                                            licenseScannerActivity.binding.cropper, true,
                                            true,
                                            ImageUtil.getPictureRotation(bytesRawImage),
                                            false
                                        )
                                    Dlog.d(
                                        "SDLT_LICENSE",
                                        "IMAGE INFO opencvSupported noEdgeDetectedCrop croppedSquare width:" + licenseScannerActivity.previewBitmap?.width + " height:" + licenseScannerActivity.previewBitmap?.height
                                    )
                                    val previewImage = licenseScannerActivity.previewBitmap
                                    // A null fallback preview is still recorded, with no size and
                                    // the CURRENT_PREVIEW_ERROR status.
                                    if (previewImage != null) {
                                        licenseScannerActivity.addEventImageInfo(
                                            ImageInfo(
                                                Constants.EDGE_NOT_DETECTED_RESOLUTION, ImageRes(
                                                    previewImage.width,
                                                    previewImage.height
                                                )
                                            )
                                        )
                                    } else {
                                        licenseScannerActivity.addEventImageInfo(
                                            ImageInfo(
                                                Constants.EDGE_NOT_DETECTED_RESOLUTION,
                                                null,
                                                Constants.CURRENT_PREVIEW_ERROR
                                            )
                                        )
                                    }
                                    if (SDKAppDataPublic.config?.config?.document?.document_show_confirmation_screen == true) {
                                        Handler(Looper.getMainLooper()).post(
                                            PreviewRunnable(
                                                highResolutionCrop,
                                            )
                                        )
                                    } else {
                                        Dlog.d(
                                            "SDLT_LICENSE",
                                            "Not showing preview as flag is off"
                                        )
                                    }
                                }
                            } catch (ex: Exception) {
                                // Exceptions are only logged; the preview is left as it was, and
                                // captureComplete is still set by the caller.
                                Log.e(
                                    "SDLT_LICENSE",
                                    "Ex occurred with no crop: ${
                                        Log.getStackTraceString(
                                            ex
                                        )
                                    }"
                                )
                            }
                        }
                    } else {
                        // Reached when OpenCV is unsupported or capture is manual; the coarse crop
                        // is kept without edge detection.
                        Log.i("SDLT_LICENSE", "on picture taken ocv not supported")
                        licenseScannerActivity.addEventImageInfo(
                            ImageInfo(
                                Constants.OCV_NOT_SUPPORT_RES, ImageRes(
                                    croppedSquare.width,
                                    croppedSquare.height
                                )
                            )
                        )
                        Dlog.d(
                            "SDLT_LICENSE",
                            "IMAGE INFO opencvNotSupported croppedSquare width:" + croppedSquare.width + " height:" + croppedSquare.height
                        )
                        if (licenseScannerActivity.isFront) {
                            licenseScannerActivity.mixpanelTrackAPI.trackEvents(
                                licenseScannerActivity, Constants.LICENSE_FRONT_SCAN_CAPTURED
                            )
                        } else {
                            licenseScannerActivity.mixpanelTrackAPI.trackEvents(
                                licenseScannerActivity, Constants.LICENSE_BACK_SCAN_CAPTURED
                            )
                        }
                        // The coarse crop itself becomes the preview, so it is not recycled on
                        // this branch.
                        licenseScannerActivity.previewBitmap = croppedSquare
                        if (SDKAppDataPublic.config?.config?.document?.document_show_confirmation_screen == true) {
                            Handler(Looper.getMainLooper()).post(
                                OcvNotSupportedPreviewRunnable()
                            )
                        }

                    }
                }
                if (runStatus == null) {
                    Log.e("SDLT_LICENSE", "Error occurred - no image received after first crop")
                }
            } else {
                // No coarse crop means no job, no preview and no sizes beyond the raw one.
                Log.e("SDLT_LICENSE", "Error occurred - no image received after first crop")
            }
        }

        // This waits for the IO job, so the sizes it adds are in eventImageInfoList and the
        // preview it sets is shown.
        if(SDKAppDataPublic.config?.config?.document?.document_show_confirmation_screen !=true)
        // Runs only when the confirmation screen is off; with it on, the previews posted above are
        // the only step that shows the screen.
        CoroutineScope(Dispatchers.Main + licenseScannerActivity.jobContext).launch {
            // Waits for the IO job, so the success events carry every size it added; on the
            // detector path there is no job, and nothing is awaited.
            runStatus?.join()
            Log.d("SDLT_LICENSE","Capture success: frontProcessing ${licenseScannerActivity.isFront}")

            // Success events are sent for the current side on every path that reaches this
            // coroutine, together with the collected image sizes.
            if(licenseScannerActivity.isFront)
            {
                licenseScannerActivity.mixpanelTrackAPI.trackEvents(licenseScannerActivity.applicationContext,Constants.LICENSE_FRONTSCAN_SUCCESS)
                licenseScannerActivity.mixpanelTrackAPI.trackEventWithImageInfo(licenseScannerActivity.applicationContext, Constants.IMAGE_INFO,Constants.LIC_FRONT,licenseScannerActivity.isAutoCapture(),licenseScannerActivity.eventImageInfoList, Constants.STATUS_SUCCESS)
            }
            else
            {
                licenseScannerActivity.mixpanelTrackAPI.trackEvents(licenseScannerActivity.applicationContext,Constants.LICENSE_BACKSCAN_SUCCESS)
                licenseScannerActivity.mixpanelTrackAPI.trackEventWithImageInfo(licenseScannerActivity.applicationContext, Constants.IMAGE_INFO,Constants.LIC_BACK,licenseScannerActivity.isAutoCapture(),licenseScannerActivity.eventImageInfoList, Constants.STATUS_SUCCESS)
            }

            // Stops the face and text processors; the barcode processor is stopped only when a
            // barcode detector exists, and detectionProcessor may be null.
            licenseScannerActivity.faceDetectorProcessor.stop()
            licenseScannerActivity.textDetectorProcessor.stop()
            if(licenseScannerActivity.barcodeDetector !=null)
                licenseScannerActivity.barcodeDetectorProcessor.stop()
            licenseScannerActivity.detectionProcessor?.stop()
            // The preview opens 2000 ms after the detectors are stopped, posted to the main
            // looper.
            Handler(Looper.getMainLooper()).postDelayed({

                licenseScannerActivity.showPreviewScreen()
            }, 2000)
        }
        // Set on every path, including failed crops; an invalid capture sets it above.
        licenseScannerActivity.captureComplete = true
    }

    /** Shows the preview of the crop that edge detection kept, for the user to confirm. */
    inner class ConfirmCropRunnable(val highResolutionCrop: HighResCrop, val cropped: Mat) : Runnable {
        /**
         * Runs on the main looper it is posted to and only opens the preview; its constructor
         * values are not read.
         */
        override fun run() = licenseScannerActivity.showPreviewScreen()
    }

    /** Shows the preview of the plain crop that was kept when no edges were found. */
    inner class PreviewRunnable(val highResolutionCrop: HighResCrop) : Runnable {
        /**
         * Opens the preview screen on the main looper, where previewBitmap already holds the
         * fallback crop.
         */
        override fun run() = licenseScannerActivity.showPreviewScreen()
    }

    /** Shows the preview of the crop that was kept without OpenCV. */
    inner class OcvNotSupportedPreviewRunnable : Runnable {
        /**
         * Opens the preview screen on the main looper, where previewBitmap already holds the
         * coarse crop.
         */
        override fun run() = licenseScannerActivity.showPreviewScreen()
    }

    /** Opens the camera view again, for another picture. */
    inner class OpenCameraViewRunnable(val scope: CoroutineScope, val highResolutionCrop: HighResCrop) : Runnable {
        /**
         * Run through runOnUiThread; only reopens the camera, and the new picture comes back
         * through onPictureTaken.
         */
        override fun run() = licenseScannerActivity.binding.cameraView.open()
    }
}
