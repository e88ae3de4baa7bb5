/*
 * Turns camera JPEG bytes into bitmaps, reads their EXIF turn, and rotates, mirrors and crops them
 * to an on-screen frame. It also finds a document in a bitmap with OpenCV. fetchHighResCrop,
 * isBlurry and produceBitmap reach OpenCV through the private toMat and grey helpers, which read a
 * bitmap's pixels as a four-channel RGBA Mat and reduce it to one grey channel.
 */
package com.dalratix.idplus.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.dalratix.idplus.model.edge.DocumentSides
import com.dalratix.idplus.model.edge.EdgeData
import com.dalratix.idplus.model.edge.HighResCrop
import com.dalratix.idplus.threshold.ThresholdValues
import com.otaliastudios.cameraview.PictureResult
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.imgproc.Imgproc
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer

object ImageUtil {

    fun toBitmap(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** The clockwise turn that the picture's EXIF orientation asks for, or null when it has none. */
    fun getPictureRotation(bytes: ByteArray): Float? = try {
        // rotationDegrees is one of 0, 90, 180 or 270, so a picture without an orientation tag
        // gives 0f; only an IOException while reading gives null.
        ExifInterface(ByteArrayInputStream(bytes)).rotationDegrees.toFloat()
    } catch (e: IOException) {
        null
    }

    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap? =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)

    fun bitmapToByteArray(bitmap: Bitmap): ByteArray? =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()

    /**
     * Decodes the JPEG, turns it by [rotation] when [autoRotate] is set and mirrors it when [mirror] is set;
     * with [crop], keeps the part under [frame], scaled from the frame's parent to the picture.
     */
    fun cropJPEGImageAutoRotate(
        bytes: ByteArray, frame: View, autoRotate: Boolean, crop: Boolean, rotation: Float?, mirror: Boolean
    ): Bitmap? {
        val picture = toBitmap(bytes) ?: return null
        val matrix = Matrix()
        // A null rotation turns by 0. The mirror is applied after the turn, so it flips the turned
        // picture left to right.
        if (autoRotate) matrix.postRotate(rotation ?: 0f)
        if (mirror) matrix.postScale(-1f, 1f)
        val turned = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, matrix, true)
        if (!crop) return turned
        // The frame's place is scaled with integer maths, multiplying before dividing: a frame at
        // left 40 in a 320-wide parent, over a 640-wide picture, starts at 40 * 640 / 320 = 80.
        // The parent must be laid out, since a zero width divides by zero.
        val parent = frame.parent as View
        return Bitmap.createBitmap(
            turned, frame.left * turned.width / parent.width, frame.top * turned.height / parent.height,
            frame.width * turned.width / parent.width, frame.height * turned.height / parent.height
        )
    }

    /**
     * Finds the document in [bitmap] (mirrored with [mirror]), the picture under [frame]: the largest shape that stands out from
     * its ground. Its bounding box is the crop; it has all sides when its outline has [sides] corners.
     */
    fun fetchHighResCrop(
        bitmap: Bitmap, frame: View, sides: DocumentSides, mirror: Boolean, context: Context
    ): HighResCrop {
        val picture = toMat(bitmap)
        // Flip code 1 flips around the vertical axis, so the search and the crop run on the
        // mirrored picture, while the bitmap handed back stays the unmirrored input.
        if (mirror) Core.flip(picture, picture, 1)
        val grey = grey(picture)
        val brightEnough = Core.mean(grey).`val`[0] >= ThresholdValues.brightness
        val shapes = Mat()
        Imgproc.GaussianBlur(grey, grey, org.opencv.core.Size(5.0, 5.0), 0.0)
        Imgproc.threshold(grey, shapes, 0.0, 255.0, Imgproc.THRESH_BINARY + Imgproc.THRESH_OTSU)
        val contours = ArrayList<MatOfPoint>()
        Imgproc.findContours(shapes, contours, Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
        // With no outline at all, the result keeps the brightness flag but has no crop and not all
        // sides.
        val document = contours.maxByOrNull { Imgproc.contourArea(it) }
            ?: return HighResCrop(bitmap, brightEnough, EdgeData(null, false))
        val outline = MatOfPoint2f(*document.toArray())
        val corners = MatOfPoint2f()
        // The tolerance is 2% of the closed perimeter: a 344 x 200 rectangle, with a perimeter of
        // 1088, may drop points up to about 21.8 pixels off its outline, which leaves its four
        // corners.
        Imgproc.approxPolyDP(outline, corners, 0.02 * Imgproc.arcLength(outline, true), true)
        return HighResCrop(
            bitmap, brightEnough,
            EdgeData(Mat(picture, Imgproc.boundingRect(document)), corners.total() == sides.count.toLong())
        )
    }
}

private fun toMat(bitmap: Bitmap): Mat {
    // The Mat has four 8-bit channels, so the bitmap must store four bytes per pixel, as ARGB_8888
    // does, in R, G, B, A order.
    val buffer = ByteBuffer.allocate(bitmap.byteCount)
    bitmap.copyPixelsToBuffer(buffer)
    return Mat(bitmap.height, bitmap.width, CvType.CV_8UC4).apply { put(0, 0, buffer.array()) }
}

private fun grey(rgba: Mat) = Mat().also { Imgproc.cvtColor(rgba, it, Imgproc.COLOR_RGBA2GRAY) }

fun isCaptureInvalid(result: PictureResult) = result.data.isEmpty()

fun setIsVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/** Whether the picture is too blurred: the variance of its Laplacian is under the threshold. */
fun isBlurry(bitmap: Bitmap): Boolean {
    val laplacian = Mat()
    Imgproc.Laplacian(grey(toMat(bitmap)), laplacian, CvType.CV_64F)
    val deviation = MatOfDouble()
    Core.meanStdDev(laplacian, MatOfDouble(), deviation)
    // The variance is the deviation squared: a deviation of 10 gives 100, which is then compared
    // with ThresholdValues.blur.
    return deviation.get(0, 0)[0].let { it * it } < ThresholdValues.blur
}

/** The RGBA Mat as a Bitmap, copied byte for byte, so that it needs no Android-only native helper. */
fun produceBitmap(mat: Mat): Bitmap {
    // clone gives a continuous Mat, so a single get reads every row even when mat is a crop of a
    // larger picture.
    val rgba = mat.clone()
    val bytes = ByteArray((rgba.total() * rgba.channels()).toInt())
    rgba.get(0, 0, bytes)
    return Bitmap.createBitmap(rgba.cols(), rgba.rows(), Bitmap.Config.ARGB_8888)
        .apply { copyPixelsFromBuffer(ByteBuffer.wrap(bytes)) }
}
