/*
 * Hosts a photo-album picker. It reads a Configure from the launching intent's "configure" extra,
 * tints the status bar with that configuration's color on newer platform releases, and places a
 * MyAlbumFragment into the container view. The configuration stays on the activity, where the
 * getter and setter read and replace it.
 */
package com.solbevio.btcontrol.share;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.solbevio.btcontrol.app.R;
import com.xiaopo.flying.poiphoto.Configure;

public class MyPickActivity extends AppCompatActivity {
    private Configure mConfigure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poiphoto_activity_pick);

        mConfigure = getIntent().getParcelableExtra("configure");

        // The check is strictly greater than Lollipop, so Lollipop itself keeps its default status
        // bar color.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            changeStatusBar(mConfigure.getStatusBarColor());
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new MyAlbumFragment())
                .commit();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeStatusBar(@ColorInt int statusBarColor) {
        getWindow().setStatusBarColor(statusBarColor);
    }

    public void setConfigure(Configure configure) {
        mConfigure = configure;
    }

    public Configure getConfigure() {
        return mConfigure;
    }
}
