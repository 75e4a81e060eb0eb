package com.solbevio.btcontrol.homePage.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.TrendFragment;
import com.solbevio.code.code.util.ScreenUtils;

/**
 * The trend screen on its own, opened from the health report. It holds a TrendFragment without
 * arguments, so the fragment shows its back arrow, which finishes this activity.
 */
public class TrendActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend);
        // Full-screen style as on the main screen's trend tab: the fragment pads its title by the
        // status bar height.
        ScreenUtils.setScreenFullStyle(this, -1);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trendContent, new TrendFragment())
                    .commit();
        }
    }
}
