/*
 * The thresholds are static, so every new instance resets both to their defaults, overwriting any
 * values set before it.
 */
package com.dalratix.idplus.threshold;

/**
 * Thresholds of the image checks; a scanner sets them when it is built.
 */
public class ThresholdValues {

    /** Below this variance of the Laplacian a picture counts as blurry. */
    public static double blur;

    /** Below this mean grey level (0-255) a picture is too dark. */
    public static double brightness;

    public ThresholdValues() {
        blur = 100;
        brightness = 90;
    }
}
