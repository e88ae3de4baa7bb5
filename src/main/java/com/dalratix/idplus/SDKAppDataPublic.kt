/*
 * A process-wide singleton: the host app fills the nested, all-nullable settings before a scanner
 * screen is created, and the licence back scan's handler overwrites the barcode text for the host
 * to read.
 */
package com.dalratix.idplus

/** What the SDK shares with the host app: the settings it fills, and what the scans read. */
object SDKAppDataPublic {

    /** The SDK's public settings, filled by the host app; null leaves every option off. */
    var config: PublicConfig? = null

    /** The information that the last licence back scan read from the licence's barcode. */
    @JvmStatic
    var extractedInformation: String? = null

    class PublicConfig(var config: Config? = null)

    class Config(var document: DocumentConfig? = null)

    class DocumentConfig(
        var object_detector_enabled: Boolean = false,
        var document_show_confirmation_screen: Boolean = false
    )
}
