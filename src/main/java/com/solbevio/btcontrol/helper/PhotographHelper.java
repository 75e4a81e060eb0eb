/*
 * Gets a picture from the camera or the gallery, passes it through CropImageActivity and reports
 * the cropped file to a callback. showPhotoSelectedView opens a dialog whose mode starts either
 * takeFromPhoto or takeFromAblum. The owning activity must forward its onActivityResult to
 * parseIntent, which sends either result into the crop activity under FLAG_RESULT. When the crop
 * returns, parseIntent builds the final path and calls the callback. imageUri is kept between
 * takeFromPhoto and the camera result, so both must go through the same helper instance.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.solbevio.btcontrol.CropImageActivity;
import com.solbevio.btcontrol.dialog.HeadPhotoDialog;
import com.solbevio.code.code.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class PhotographHelper {

    private Activity context;

    /**
     * Request codes that parseIntent switches on, so the three must stay distinct.
     */
    private static final int FLAG_ABLUM = 0;

    private static final int FLAG_PHOTO = 1;

    private static final int FLAG_RESULT = 2;

    /**
     * Keys of the extras put on the crop intent.
     */
    public static final String FLAG_COMP_INTENT = "comp";

    public static final String FLAG_PHOTO_NAME = "photo";

    public static final String FLAG_ABLUM_NAME = "ablum";

    public static final String FLAG_PICTURE_INTENT = "picture";

    public static final String FLAG_URI = "uri";

    private HeadPhotoDialog mHeadPhotoDialog;

    /**
     * Sent to the crop activity only for camera photos; defaults to true.
     */
    private boolean isComp = true;

    public void setComp(boolean isComp) {
        this.isComp = isComp;
    }

    public PhotographHelper(Activity context) {
        this.context = context;
    }

    public void showPhotoSelectedView() {
        // The dialog is created once and reused; its click listener is set again on every call.
        if (mHeadPhotoDialog == null) {
            mHeadPhotoDialog = new HeadPhotoDialog(context);
        }
        mHeadPhotoDialog.showDialog();
        mHeadPhotoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mode 0: camera, mode 1: album
                if (mHeadPhotoDialog.getMode() == 0) {
                    takeFromPhoto();
                } else if (mHeadPhotoDialog.getMode() == 1) {
                    takeFromAblum();
                }
            }
        });
    }

    /**
     * Set by takeFromPhoto and read in parseIntent when the camera result arrives.
     */
    private Uri imageUri;

    public void takeFromPhoto() {
        // The file has a fixed name, so any earlier capture is deleted and the camera writes into
        // a fresh empty file.
        File outputImage = new File(context.getExternalCacheDir(), "output_image.jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        // A failure here is only logged; the camera intent still starts.
        try {
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(context, "com.jibao.btcontrol.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        context.startActivityForResult(intent, FLAG_PHOTO);
    }

    public void takeFromAblum() {
        // Asks for any openable image; the chosen content URI comes back under FLAG_ABLUM.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*".trim());
        context.startActivityForResult(intent, FLAG_ABLUM);
    }

    /**
     * Creates the picture directory if needed (mkdir makes only the last level) and removes any
     * file with this name; the returned File does not yet exist on disk.
     */
    private File makeFile(String name) {
        File dir = new File(FileUtil.PATH_PICTURE);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        File file = new File(FileUtil.PATH_PICTURE, name);
        if (file.exists()) {
            file.getAbsoluteFile().delete();
            file = new File(FileUtil.PATH_PICTURE, name);
        }
        return file;
    }

    /**
     * Any result other than RESULT_OK, including a cancel, calls takephotoFailed whatever the
     * request code; an OK result with an unknown request code does nothing.
     */
    public void parseIntent(int requestCode, int resultCode, Intent data, OnPhotoback onPhotoback) {
        this.onPhotoback = onPhotoback;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FLAG_ABLUM: {
                    // A gallery result without a URI ends here without calling either callback
                    // method.
                    if (data.getData() == null) {
                        break;
                    }
                    Intent intent = new Intent(context, CropImageActivity.class);
                    intent.putExtra(FLAG_PICTURE_INTENT, FLAG_ABLUM_NAME);
                    intent.putExtra(FLAG_URI, data.getData());
                    context.startActivityForResult(intent, FLAG_RESULT);
                }
                break;
                case FLAG_PHOTO: {
                    Intent intent = new Intent(context, CropImageActivity.class);
                    intent.putExtra(FLAG_PICTURE_INTENT, FLAG_PHOTO_NAME);
                    intent.putExtra(FLAG_COMP_INTENT, isComp);
                    intent.putExtra(FLAG_URI, imageUri);
                    context.startActivityForResult(intent, FLAG_RESULT);
                }
                break;
                case FLAG_RESULT: {
                    if (onPhotoback != null) {
                        // The path is plain concatenation, e.g. fileName "a.jpg" gives
                        // PATH_PICTURE followed by "a.jpg", with no separator inserted.
                        String fileName = data.getStringExtra("fileName");
                        onPhotoback.takephotoSuccess(FileUtil.PATH_PICTURE + fileName);
                    }
                }
                break;
            }
        } else {
            if (onPhotoback != null) {
                onPhotoback.takephotoFailed();
            }
        }
    }

    public interface OnPhotoback {
        void takephotoSuccess(String filePath);

        void takephotoFailed();
    }

    private OnPhotoback onPhotoback;


}
