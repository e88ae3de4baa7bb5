/*
 * Value types passed along a capture: HighResCrop bundles a bitmap, its brightness verdict and an
 * EdgeData, whose OpenCV crop may be null.
 */
package com.dalratix.idplus.model.edge

import android.graphics.Bitmap
import org.opencv.core.Mat

/** How many straight edges a document must show: the corners of its outline. */
enum class DocumentSides(val count: Int) { FourSides(4) }

/**
 * Compared by value, as a data class, so two equal sizes are equal.
 */
data class ImageRes(val width: Int, val height: Int)

/** One image size reported with a capture's events; [error] marks a step that gave no image. */
data class ImageInfo(val type: String, val res: ImageRes?, val error: String? = null)

/** The document found by edge detection: its crop, and whether its outline showed all sides. */
class EdgeData(val croppedImage: Mat?, val edgeDetectedAllSides: Boolean)

/** A picture and what edge detection found in it. */
class HighResCrop(val bitmap: Bitmap, val brightEnough: Boolean, val edgeData: EdgeData)
