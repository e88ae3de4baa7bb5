/*
 * Document scanner options; the boxed flag lets SettingsFallback tell unset from false.
 */
package com.dalratix.idplus.settings;

public class DocumentScannerSettings {

    /** Whether pictures may be picked from the gallery; null until the caller or the fallback sets it. */
    public Boolean picFromGallery;

    public boolean getPicFromGallery() {
        return picFromGallery;
    }
}
