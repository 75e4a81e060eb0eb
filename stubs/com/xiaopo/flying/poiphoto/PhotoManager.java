package com.xiaopo.flying.poiphoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the poiphoto photo picker's access to the device's images, read through Android's
 * MediaStore, newest first.
 */
public class PhotoManager {

    private final Context context;

    public PhotoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Empty when the images cannot be read, for example without the storage permission. */
    public List<Photo> getAllPhoto() {
        List<Photo> photos = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)));
            }
        } catch (SecurityException e) {
            photos.clear();
        }
        return photos;
    }
}
