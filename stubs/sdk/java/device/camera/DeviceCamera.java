/*
 * Stand-in for the device's camera (a device cannot be had under Robolectric). The start/test
 * harness sets the image file the camera "sees" (setPicture); the app's camera screens take their
 * frames and photos from it (takePicture). Not a vendor class; it does nothing else.
 */
package device.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DeviceCamera {

    private static String picturePath;

    /** What the camera sees from now on: an image file, or null for nothing (a covered lens). */
    public static void setPicture(String path) {
        picturePath = path;
    }

    /**
     * A fresh, mutable picture of what the camera sees; null when it sees nothing (no file, or one
     * that is not an image). The file is read as bytes: under Robolectric, BitmapFactory.decodeFile
     * needs java.io opened to it.
     */
    public static Bitmap takePicture() {
        if (picturePath == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(picturePath));
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
