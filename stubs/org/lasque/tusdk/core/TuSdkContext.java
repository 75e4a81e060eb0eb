package org.lasque.tusdk.core;

import android.content.Context;

import java.io.File;

/**
 * Stands in for the TuSDK photo SDK's context holder (camera, album, crop; not served anywhere
 * reachable). It reads strings through the running application, and holds the picture that the
 * stand-in camera takes, or the stand-in album hands back, next.
 */
public class TuSdkContext {

    private static File nextPicture;

    public static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    /** The image file the camera or album gives the next time one is opened; null for none. */
    public static void setNextPicture(File picture) {
        nextPicture = picture;
    }

    public static File nextPicture() {
        return nextPicture;
    }
}
