/*
 * Works the same way as RecyclerViewScrollUtils: it sums dy into totalDy, fades a transparent
 * header to white over 200 dp, and switches icons and the edit-text color once past the threshold.
 * Its own onScrollStateChanged uses the LinearLayoutManager passed to the constructor to detect
 * the top of the list and call initTotal. That manager must be the one the RecyclerView actually
 * uses, or the top check reads the wrong positions. setTitleText must be called before any scroll,
 * because titleText is used without a null check.
 */
package com.solbevio.community.Utils;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.community.R;

/**
 * Same header fade as RecyclerViewScrollUtils, plus an editor icon swap. It also resets itself
 * whenever the list is back at its top at idle or drag start.
 */
public class RecyclerViewScrollUtils2 extends RecyclerView.OnScrollListener {

    private LinearLayout alphaBgLayout;
    private TextView titleText;
    private TextView editText;
    private RecyclerView recyclerView;

    private float totalDy = 0;

    /**
     * Transparent (0) at the top of the range and opaque white at the end.
     */
    private int[] colors = new int[]{0, Color.parseColor("#FFFFFF")};
    private ArgbEvaluator evaluator;

    /**
     * 200 dp expressed in pixels; for example, 400 at density 2.
     */
    private float maxScrll = Resources.getSystem().getDisplayMetrics().density * 200;

    private ImageView backImager;
    private LinearLayoutManager linearLayoutManager;

    public RecyclerViewScrollUtils2(RecyclerView recyclerView, LinearLayout alphaBgLayout, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.alphaBgLayout = alphaBgLayout;
        this.linearLayoutManager = layoutManager;
        this.recyclerView.addOnScrollListener(this);
        evaluator = new ArgbEvaluator();
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public void setBackImager(ImageView backImager) {
        this.backImager = backImager;
    }

    public void setEditText(TextView editText) {
        this.editText = editText;
    }

    /**
     * Optional, like the back icon and edit text, because setEdietrSrc skips a null.
     */
    private ImageView editerIv;

    public void setEditerIcon(ImageView editerIcon) {
        this.editerIv = editerIcon;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A running sum that can drift from the real offset, which is why onScrollStateChanged
        // zeroes it at the top.
        totalDy += dy;
        if (totalDy < 0) {
            alphaBgLayout.setBackgroundColor(colors[0]);
            setBackImagerSrc(R.mipmap.white_back_icon);
            setEdietrSrc(R.mipmap.user_cen_editer_icon);
            setEditTextColor(R.color.white);
            titleText.setAlpha(0.0f);
        } else if (totalDy < maxScrll) {
            // At density 2 with totalDy 100, the fraction is 100/400 = 0.25, so the background is
            // white at about a quarter opacity and the title alpha is 0.25.
            int evaluate = (int) evaluator.evaluate(totalDy / maxScrll, colors[0], colors[1]);
            alphaBgLayout.setBackgroundColor(evaluate);
            titleText.setAlpha(totalDy / maxScrll);
            setBackImagerSrc(R.mipmap.white_back_icon);
            setEdietrSrc(R.mipmap.user_cen_editer_icon);
            setEditTextColor(R.color.white);
        } else {
            // Past the threshold, the back icon becomes blue_head_back and the editor icon
            // switches to its blue variant.
            setBackImagerSrc(R.mipmap.blue_head_back);
            alphaBgLayout.setBackgroundColor(colors[1]);
            setEdietrSrc(R.mipmap.user_cen_editer_blu_icon);
            setEditTextColor(R.color.mainColor);
            titleText.setAlpha(1.0f);
            // Reapplied on each scroll event in this range and requires the RecyclerView's context
            // to be an Activity.
            ScreenUtils.setScreenFullStyle((Activity) recyclerView.getContext(), Color.WHITE);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Accumulated dy can drift from the real offset, so it is zeroed whenever item 0 is
        // visible. Item 0 must be at the very top with nothing scrolled off, so the header only
        // goes back to transparent when the list really is at its top.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == 0 && !recyclerView.canScrollVertically(-1)) {
                initTotal();

            }
        }
    }


    /**
     * 重置totalDy
     */
    public void initTotal() {
        // Restores the top-of-list state, including the white editor icon, exactly as the totalDy
        // < 0 branch does.
        totalDy = 0;
        alphaBgLayout.setBackgroundColor(colors[0]);
        setBackImagerSrc(R.mipmap.white_back_icon);
        setEdietrSrc(R.mipmap.user_cen_editer_icon);
        setEditTextColor(R.color.white);
        titleText.setAlpha(0.0f);
    }


    private void setBackImagerSrc(int res) {
        if (backImager != null) {
            backImager.setImageResource(res);
        }
    }


    /**
     * Skips the change when no editor icon was set.
     */
    private void setEdietrSrc(int res) {
        if (editerIv != null) {
            editerIv.setImageResource(res);
        }
    }


    private void setEditTextColor(int res) {
        if (editText != null) {
            // res must be a color resource id; the color is resolved through the RecyclerView's
            // context.
            editText.setTextColor(recyclerView.getContext().getResources().getColor(res));
        }
    }
}
