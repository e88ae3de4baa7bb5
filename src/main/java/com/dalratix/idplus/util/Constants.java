/*
 * Shared string constants: messages for missing arguments and the camera permission, analytics
 * event names, labels for sides, status and image sizes, the scanner Intent extras and the
 * analytics token. Event names are passed to the tracker as they are, so renaming one changes what
 * analytics receives.
 */
package com.dalratix.idplus.util;

public final class Constants {

    /**
     * Messages naming which required argument was null.
     */
    public static final String CONTEXT_NULL = "Context must not be null";
    public static final String IMAGE_CALLBACK_NULL = "Image callback must not be null";
    public static final String MRZ_CALLBACK_NULL = "MRZ callback must not be null";
    public static final String BARCODE_CALLBACK_NULL = "Barcode callback must not be null";
    public static final String PERMISSION_ALERT_MSG_CAM = "Please allow the camera permission to scan";

    /**
     * Event names; BaseActivity sends CONSENT_GIVEN and CONSENT_DECLINED, and handleFailure sends
     * IMAGE_INFO with the image entries.
     */
    public static final String PASSPORT_SCAN_INIT = "Passport Scan Init";
    public static final String LICENSE_FRONTSCAN_INIT = "License FrontScan Init";
    public static final String LICENSE_BACKSCAN_INIT = "License BackScan Init";
    public static final String SELFIE_SCAN_INIT = "Selfie Scan Init";
    public static final String LICENSE_FRONT_SCAN_CAPTURED = "License Front Scan Captured";
    public static final String LICENSE_BACK_SCAN_CAPTURED = "License Back Scan Captured";
    public static final String LICENSE_FRONTSCAN_SUCCESS = "License FrontScan Success";
    public static final String LICENSE_BACKSCAN_SUCCESS = "License BackScan Success";
    public static final String IMAGE_INFO = "Image Info";
    public static final String CONSENT_GIVEN = "Consent Given";
    public static final String CONSENT_DECLINED = "Consent Declined";

    /**
     * Snake-case labels, unlike the display-style event names above.
     */
    public static final String LIC_FRONT = "license_front";
    public static final String LIC_BACK = "license_back";
    public static final String STATUS_SUCCESS = "success";
    public static final String RAW_RESOLUTION = "raw_resolution";
    public static final String RECT_RESOLUTION = "rect_resolution";
    public static final String OCV_SUPPORT_RES = "ocv_support_resolution";
    public static final String OCV_NOT_SUPPORT_RES = "ocv_not_support_resolution";
    public static final String EDGE_NOT_DETECTED_RESOLUTION = "edge_not_detected_resolution";
    public static final String CURRENT_PREVIEW_ERROR = "current_preview_error";

    /** Intent extras of the scanner activities. */
    public static final String PUBLIC_KEY = "public_key";
    /**
     * Read by isAutoCapture with a default of true, so leaving it out keeps automatic capture.
     */
    public static final String AUTO_CAPTURE = "auto_capture";

    /** Token of the SDK's analytics project. */
    public static final String MIXPANEL_TOKEN = "dalratix-idplus-sdk";
}
