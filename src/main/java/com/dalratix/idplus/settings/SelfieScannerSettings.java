/*
 * Selfie scanner options, with no fields, so the fallback returns it unchanged.
 */
package com.dalratix.idplus.settings;

public class SelfieScannerSettings {
}
