package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

/**
 * Stands in for the TuSDK photo SDK's result: the picture taken, picked or cut, and where it is kept.
 */
public class TuSdkResult {
    public Bitmap image;
    public File imageFile;
    public ImageSqlInfo imageSqlInfo;

    @Override
    public String toString() {
        return "TuSdkResult{image=" + image + ", imageFile=" + imageFile + ", imageSqlInfo=" + imageSqlInfo + "}";
    }
}
