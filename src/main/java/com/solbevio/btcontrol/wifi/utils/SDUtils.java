package com.solbevio.btcontrol.wifi.utils;

import android.content.Context;

import com.solbevio.code.MyApplication;

import java.io.File;

/**
 * Where the app keeps files it writes for the user to see, such as the share QR code.
 */
public class SDUtils {

    /**
     * The app's folder on external storage, or its internal files folder when there is none.
     */
    public static String getSDCardPath() {
        Context context = MyApplication.getContexts();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Makes the folder when it is missing; false when it could not be made.
     */
    public static boolean isFolderExists(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
