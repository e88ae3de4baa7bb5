/*
 * Copies the text into SDKAppDataPublic's static field for the host app; each call overwrites the
 * last value, null included.
 */
package com.dalratix.idplus.scanner.license;

import com.dalratix.idplus.SDKAppDataPublic;

/**
 * Hands the information read from a licence's back on to the host app.
 */
final class ExtractedInformationHandler {

    static void handle(String extractedInformation) {
        SDKAppDataPublic.setExtractedInformation(extractedInformation);
    }
}
