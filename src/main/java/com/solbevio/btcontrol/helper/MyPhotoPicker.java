package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;

import com.solbevio.btcontrol.share.MyPickActivity;
import com.xiaopo.flying.poiphoto.Configure;

/**
 * Opens the app's photo picker (MyPickActivity) for a result. The picked files come back in
 * onActivityResult under REQUEST_CODE, as the string list EXTRA_PATHS.
 */
public class MyPhotoPicker {

    public static final int REQUEST_CODE = 94;
    public static final String EXTRA_CONFIGURE = "configure";
    public static final String EXTRA_PATHS = "paths";

    private final Configure mConfigure = new Configure();

    public static MyPhotoPicker newInstance() {
        return new MyPhotoPicker();
    }

    /**
     * The picker returns as soon as this many photos are picked.
     */
    public MyPhotoPicker setMaxCount(int maxCount) {
        mConfigure.setMaxCount(maxCount);
        return this;
    }

    public void pick(Activity activity) {
        Intent intent = new Intent(activity, MyPickActivity.class);
        intent.putExtra(EXTRA_CONFIGURE, mConfigure);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
