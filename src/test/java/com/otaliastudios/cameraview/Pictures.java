/*
 * Sits in the camera library's package, so it can fill a PictureResult.Stub with the given bytes
 * and size and wrap it in a PictureResult.
 */
package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.size.Size;

/** Builds the camera's results, whose constructors only the camera's own package may call. */
public final class Pictures {

    public static PictureResult picture(byte[] data, int width, int height) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = data;
        stub.size = new Size(width, height);
        return new PictureResult(stub);
    }
}
