/*
 * Sits in the frame package, so it can make a Frame from a ByteBufferFrameManager and set the
 * given NV21 bytes and size as its content.
 */
package com.otaliastudios.cameraview.frame;

import android.graphics.ImageFormat;

import com.otaliastudios.cameraview.size.Size;

/** Builds a camera frame, whose constructor only the frame package may call. */
public final class Frames {

    public static Frame frame(byte[] nv21, int width, int height) {
        Frame frame = new Frame(new ByteBufferFrameManager(1, null));
        frame.setContent(nv21, 0, 0, 0, new Size(width, height), ImageFormat.NV21);
        return frame;
    }
}
