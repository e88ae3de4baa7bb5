/*
 * Groups the image, MRZ and barcode callback types under one final holder class; Constants has a
 * null-argument message for each.
 */
package com.dalratix.idplus.interfaces;

/**
 * Callbacks that the host app hands to the scan start calls.
 */
public final class Interfaces {

    public interface ImageCallback {
    }

    public interface MRZCallback {
    }

    public interface BarcodeCallback {
    }
}
