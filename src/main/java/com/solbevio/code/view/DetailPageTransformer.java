package com.solbevio.code.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition of the report detail pager: pages beside the current one shrink and fade, so
 * the page in the middle stands out while swiping.
 */
public class DetailPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    /**
     * position is 0 for the page in the middle, -1 and 1 for the pages one step to either side.
     */
    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
