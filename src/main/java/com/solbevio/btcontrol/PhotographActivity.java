package com.solbevio.btcontrol;

import android.content.Intent;
import android.os.Bundle;

import com.solbevio.btcontrol.helper.PhotographHelper;
import com.solbevio.code.view.activity.CommonActivity;

/**
 * Title-bar screen that can take a profile photo: onHeadPhotoDialog offers camera or album, the
 * picture goes through CropImageActivity, and the cropped file's path arrives in
 * onPhotographResult. Subclasses that override onActivityResult must call super.
 */
public abstract class PhotographActivity extends CommonActivity implements PhotographHelper.OnPhotoback {

    private PhotographHelper mPhotographHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotographHelper = new PhotographHelper(this);
    }

    protected void onHeadPhotoDialog() {
        mPhotographHelper.showPhotoSelectedView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPhotographHelper.parseIntent(requestCode, resultCode, data, this);
    }

    @Override
    public void takephotoSuccess(String filePath) {
        onPhotographResult(filePath);
    }

    @Override
    public void takephotoFailed() {
    }

    /**
     * The cropped picture, a file under FileUtil.PATH_PICTURE.
     */
    protected abstract void onPhotographResult(String imagePath);
}
