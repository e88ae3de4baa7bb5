/*
 * Helpers for the scanner tests. awaitEvents polls Mixpanel's SQLite queue until the named events
 * appear, and jpeg and paint build encoded test images. take feeds a picture to a
 * LicenseScannerActivity's camera listeners and idles the main looper until the activity's child
 * jobs finish. take can also hold the size list's lock to delay the crop work by a set span of
 * looper time.
 */
package com.dalratix.idplus

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import com.dalratix.idplus.scanner.license.LicenseScannerActivity
import com.dalratix.idplus.util.ImageUtil
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.Pictures
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/** The events in Mixpanel's queue, once its worker thread has queued all of [names]. */
fun awaitEvents(context: Context, vararg names: String): List<JSONObject> {
    // getDatabasePath only builds the path, so the file may not exist yet when polling starts.
    val database = context.getDatabasePath("mixpanel")
    // 200 tries with a 50 ms sleep between them give the worker about ten seconds of wall time.
    repeat(200) {
        val events = try {
            SQLiteDatabase.openDatabase(database.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT data FROM events", null).use { rows ->
                    generateSequence { if (rows.moveToNext()) JSONObject(rows.getString(0)) else null }.toList()
                }
            }
        } catch (e: SQLiteException) {
            // A missing file or a missing events table throws SQLiteException, which counts as an
            // empty queue so the poll tries again.
            emptyList()
        }
        // containsAll ignores counts, so a name passed twice needs only one queued event; the
        // whole queue is returned, other events included.
        if (events.names().containsAll(names.toList())) return events
        Thread.sleep(50)
    }
    throw AssertionError("${names.toList()} never queued")
}

/**
 * getString throws JSONException for a row with no event key.
 */
fun List<JSONObject>.names() = map { it.getString("event") }

/** A JPEG of [width] x [height] on [ground], with what [draw] adds. */
fun jpeg(width: Int, height: Int, ground: Int, draw: Canvas.() -> Unit = {}): ByteArray {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // apply returns the canvas, so draw paints on top of the filled ground.
    Canvas(bitmap).apply { drawColor(ground) }.draw()
    // The !! fails the call if ImageUtil returns null.
    return ImageUtil.bitmapToByteArray(bitmap)!!
}

fun paint(color: Int) = Paint().apply { this.color = color }

/**
 * Hands the picture to the camera listener that the activity registered, and runs the main looper until its
 * work is done; holding the size list's lock holds the crop job up for [cropMillis] of the looper's time.
 */
fun LicenseScannerActivity.take(data: ByteArray, width: Int, height: Int, cropMillis: Long = 0) {
    // Holding this monitor blocks any work that synchronizes on eventImageInfoList until
    // cropMillis of looper time have run.
    synchronized(eventImageInfoList) {
        // CameraView keeps its listener list private, so it is read by reflection, and each
        // registered listener gets its own result of the same bytes and size.
        ReflectionHelpers.getField<List<CameraListener>>(binding.cameraView, "mListeners")
            .forEach { it.onPictureTaken(Pictures.picture(data, width, height)) }
        ShadowLooper.idleMainLooper(cropMillis, TimeUnit.MILLISECONDS)
    }
    // Idling repeats until jobContext has no children left; one more idle then runs whatever was
    // posted as the last job ended.
    while (jobContext.children.any()) shadowOf(Looper.getMainLooper()).idle()
    shadowOf(Looper.getMainLooper()).idle()
}
