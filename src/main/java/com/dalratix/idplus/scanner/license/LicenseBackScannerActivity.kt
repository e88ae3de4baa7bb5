/*
 * Reuses the front scanner's setup, then adds a barcode pass: each frame the barcode reader
 * decodes overwrites extractedInformation, so the last read wins, and the preview is built by
 * LicenseBackPreviewTask on the UI thread.
 */
package com.dalratix.idplus.scanner.license

import android.os.Bundle
import android.view.View
import com.dalratix.idplus.scanner.base.BarcodeReader
import com.dalratix.idplus.scanner.base.DetectionProcessor

/** The licence scanner, back side: it also reads the barcode on the licence's back. */
class LicenseBackScannerActivity : LicenseScannerActivity() {

    override val isFront = false
    override val barcodeDetector = BarcodeReader
    @JvmField
    var extractedInformation: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which creates the binding this needs.
        barcodeDetectorProcessor = DetectionProcessor(binding.cameraView, barcodeDetector) { extractedInformation = it }
    }

    fun isFinishingOrNullView(view: View?) = isFinishing || view == null

    override fun showPreviewScreen() = runOnUiThread(LicenseBackPreviewTask(this))
}
