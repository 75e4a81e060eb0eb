package com.solbevio.code.code.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image files: pictures taken for avatars, images rendered from views for sharing, and photos
 * saved to the gallery.
 */
public class FileUtil {

    /**
     * Folder for camera and cropped avatar pictures, ending in a separator so a file name can be
     * appended directly.
     */
    public static final String PATH_PICTURE = Environment.getExternalStorageDirectory().getPath() + "/solbevio/";

    /**
     * A new, not yet written ".jpg" file named by the current time, in the app's own pictures
     * folder under dirName.
     */
    public static File getNewFile(Context context, String dirName) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Draws the view, at its laid-out size on a white ground, into the file as a JPEG of the
     * given quality. Returns the file's path, or null when nothing could be written.
     */
    public static String savePuzzle(View view, File file, int quality) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Adds the bitmap to the shared Pictures/solbevio album through MediaStore. False when the
     * gallery refuses the image.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/solbevio");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            context.getContentResolver().delete(uri, null, null);
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteDirAllFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirAllFile(child);
            }
        }
        file.delete();
    }
}
