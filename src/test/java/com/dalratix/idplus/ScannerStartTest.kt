/*
 * Checks how DocumentScanner and SelfieScanner start. A null context or callback is rejected with
 * an IllegalStateException carrying a set message, and setup asks for the camera and storage
 * permissions. Each successful start tracks its init event and asks for permissions again. The
 * scanner is built in a field, so firstRequest holds the request made by its constructor.
 */
package com.dalratix.idplus

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.widget.Toast
import com.dalratix.idplus.interfaces.Interfaces
import com.dalratix.idplus.scanner.DocumentScanner
import com.dalratix.idplus.scanner.SelfieScanner
import com.dalratix.idplus.settings.DocumentScannerSettings
import com.dalratix.idplus.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScannerStartTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val image = object : Interfaces.ImageCallback {}
    private val scanner = DocumentScanner(activity)
    private val firstRequest = shadowOf(activity).lastRequestedPermission

    private fun assertRejected(message: String, call: () -> Unit) =
        assertEquals(message, assertThrows(IllegalStateException::class.java, call).message)

    /** A start call tracks [event] after the rejected calls, which track nothing, and asks again for permissions. */
    private fun assertStarted(event: String) {
        // The marker is tracked last, so the start event must come right before it once only the
        // two names are kept; a rejected call that had tracked the same event would add an earlier
        // copy and fail the check.
        scanner.tracker.trackEvents(activity, "after")
        assertEquals(listOf(event, "after"), awaitEvents(activity, "after").names().filter { it == event || it == "after" })
        // A new request object shows that the start asked for permissions again.
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun scannerSetupRequestsBothPermissionsAndHasThemByGalleryMode() {
        assertRejected(Constants.CONTEXT_NULL) { DocumentScanner(null) }
        assertEquals(205, firstRequest.requestCode)
        assertEquals(setOf(CAMERA, READ_EXTERNAL_STORAGE), firstRequest.requestedPermissions.toSet())
        shadowOf(activity.application).grantPermissions(CAMERA)
        // With only CAMERA granted, a camera scanner has what it needs.
        assertTrue(scanner.hasPermissions())
        // A gallery scanner also needs the storage permission, so CAMERA alone is not enough.
        assertFalse(DocumentScanner(activity, DocumentScannerSettings().apply { picFromGallery = true }).hasPermissions())
    }

    @Test
    fun passportScanStart() {
        assertRejected(Constants.IMAGE_CALLBACK_NULL) { scanner.initiatePassportScan(null, object : Interfaces.MRZCallback {}) }
        assertRejected(Constants.MRZ_CALLBACK_NULL) { scanner.initiatePassportScan(image, null) }
        scanner.initiatePassportScan(image, object : Interfaces.MRZCallback {})
        assertStarted(Constants.PASSPORT_SCAN_INIT)
    }

    @Test
    fun licenseFrontScanStart() {
        assertRejected(Constants.IMAGE_CALLBACK_NULL) { scanner.initiateLicenseFrontScan(null) }
        scanner.initiateLicenseFrontScan(image)
        assertStarted(Constants.LICENSE_FRONTSCAN_INIT)
    }

    @Test
    fun licenseBackScanStart() {
        assertRejected(Constants.BARCODE_CALLBACK_NULL) { scanner.initiateLicenseBackScan(image, null) }
        scanner.initiateLicenseBackScan(image, object : Interfaces.BarcodeCallback {})
        assertStarted(Constants.LICENSE_BACKSCAN_INIT)
    }

    @Test
    fun selfieScanStartWithoutCameraShowsLongToast() {
        val selfie = SelfieScanner(activity)
        assertRejected(Constants.IMAGE_CALLBACK_NULL) { selfie.initiateSelfieScan(null) }
        // This test never grants CAMERA, so the start shows a long toast with the permission
        // message, yet the init event is still tracked.
        selfie.initiateSelfieScan(image)
        assertEquals(Constants.PERMISSION_ALERT_MSG_CAM, ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        awaitEvents(activity, Constants.SELFIE_SCAN_INIT)
    }
}
