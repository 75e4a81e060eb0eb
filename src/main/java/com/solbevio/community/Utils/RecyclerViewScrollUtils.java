/*
 * A scroll listener that fades a header in as a RecyclerView scrolls. It sums each dy into totalDy
 * and maps 0 to 200 dp onto a transparent-to-white background and a title alpha from 0 to 1. Past
 * 200 dp it shows solid white, the dark back icon and the main-color edit text, and it applies a
 * white full-screen style. It registers itself in the constructor. titleText is used without a
 * null check, so setTitleText must be called before the first scroll or initTotal.
 */
package com.solbevio.community.Utils;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.community.R;

public class RecyclerViewScrollUtils extends RecyclerView.OnScrollListener {

    private LinearLayout alphaBgLayout;
    private TextView titleText;
    private TextView editText;
    private RecyclerView recyclerView;

    private float totalDy = 0;

    /**
     * colors[0] is 0, fully transparent, and colors[1] is opaque white.
     */
    private int[] colors = new int[]{0, Color.parseColor("#FFFFFF")};
    private ArgbEvaluator evaluator;

    /**
     * 200 dp in pixels, taken from the system display density; for example, 600 at density 3.
     */
    private float maxScrll = Resources.getSystem().getDisplayMetrics().density * 200;

    private ImageView backImager;

    public RecyclerViewScrollUtils(RecyclerView recyclerView, LinearLayout alphaBgLayout) {
        this.recyclerView = recyclerView;
        this.alphaBgLayout = alphaBgLayout;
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

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // totalDy is a running sum of deltas, not an offset read from the view, so it only stays
        // right if every scroll event arrives here. initTotal resets it.
        totalDy += dy;
        if (totalDy < 0) {
            alphaBgLayout.setBackgroundColor(colors[0]);
            setBackImagerSrc(R.mipmap.white_back_icon);
            setEditTextColor(R.color.white);
            titleText.setAlpha(0.0f);
        } else if (totalDy < maxScrll) {
            // At density 3 with totalDy 150, the fraction is 150/600 = 0.25. ArgbEvaluator
            // interpolates alpha as well, so the background is white at roughly a quarter opacity
            // and the title alpha is 0.25.
            int evaluate = (int) evaluator.evaluate(totalDy / maxScrll, colors[0], colors[1]);
            alphaBgLayout.setBackgroundColor(evaluate);
            titleText.setAlpha(totalDy / maxScrll);
            setBackImagerSrc(R.mipmap.white_back_icon);
            setEditTextColor(R.color.white);
        } else {

            setBackImagerSrc(R.mipmap.head_back);

            alphaBgLayout.setBackgroundColor(colors[1]);
            setEditTextColor(R.color.mainColor);
            titleText.setAlpha(1.0f);
            // Repeats on every scroll event past the threshold and requires the RecyclerView's
            // context to be an Activity.
            ScreenUtils.setScreenFullStyle((Activity) recyclerView.getContext(), Color.WHITE);
        }
    }


    /**
     * 重置totalDy
     */
    public void initTotal() {
        // Returns the counter and header to the same state the totalDy < 0 branch sets.
        totalDy = 0;
        alphaBgLayout.setBackgroundColor(colors[0]);
        setBackImagerSrc(R.mipmap.white_back_icon);
        setEditTextColor(R.color.white);
        titleText.setAlpha(0.0f);
    }


    private void setBackImagerSrc(int res) {
        if (backImager != null) {
            backImager.setImageResource(res);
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
