package com.solbevio.code.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.solbevio.code.R;
import com.solbevio.code.view.CustomToast;

/**
 * Screen with a title bar: a back arrow on the left, the title in the middle and an optional right
 * text or share image. The screen's own layout goes below the bar through one of the
 * setContentSubView variants. Clicks on views that use this activity as their listener are routed
 * to onBack, onRightClick or onOtherClick, and a horizontal fling anywhere reports onLeft or
 * onRight.
 */
public class CommonActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Minimum horizontal travel, in dp, for a fling to count as a swipe.
     */
    private static final int SWIPE_DISTANCE = 80;
    private static final int DARK_TEXT = 0xFF333333;

    private View titleLayout;
    private ImageView leftImage;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;
    private FrameLayout contentLayout;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new SwipeListener());
    }

    /**
     * Sets the title bar layout as the content and inflates layoutId below it. Later calls replace
     * the previous sub-layout.
     */
    protected void setContentSubView(int layoutId, String title) {
        setContentView(R.layout.base_common_activity);
        titleLayout = findViewById(R.id.base_title_layout);
        leftImage = findViewById(R.id.common_back);
        titleText = findViewById(R.id.base_title_text);
        rightText = findViewById(R.id.base_right_text);
        rightImage = findViewById(R.id.base_right_image);
        contentLayout = findViewById(R.id.base_content_layout);
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        LayoutInflater.from(this).inflate(layoutId, contentLayout, true);
        titleText.setText(title);
    }

    protected void setContentSubView(int layoutId, int titleId) {
        setContentSubView(layoutId, getString(titleId));
    }

    /**
     * color is the title bar background, as a color value (not a resource id). On a light color
     * the arrow, texts and share image turn dark so they stay readable.
     */
    protected void setContentSubView(int layoutId, int color, String title) {
        setContentSubView(layoutId, title);
        titleLayout.setBackgroundColor(color);
        if (ColorUtils.calculateLuminance(color) > 0.6) {
            leftImage.setImageResource(R.mipmap.family_top_back_icon);
            rightImage.setImageResource(R.mipmap.flag_share_blue);
            titleText.setTextColor(DARK_TEXT);
            rightText.setTextColor(DARK_TEXT);
        }
    }

    /**
     * Shows the right text with rightTextId; a tap on it calls onRightClick.
     */
    protected void setContentSubView(int layoutId, int color, int titleId, int rightTextId) {
        setContentSubView(layoutId, color, getString(titleId));
        setRightText(rightTextId);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * With showShare true the share image is shown on the right; a tap on it calls onRightClick
     * unless setRightOnClickListener replaces that.
     */
    protected void setContentSubView(int layoutId, int color, String title, boolean showShare) {
        setContentSubView(layoutId, color, title);
        rightImage.setVisibility(showShare ? View.VISIBLE : View.GONE);
    }

    protected void setContentSubView(int layoutId, int color, int titleId, boolean showShare) {
        setContentSubView(layoutId, color, getString(titleId), showShare);
    }

    /**
     * Recolors the bar for light backgrounds: back is the new arrow image, and the two colors go
     * to the title and to the right text.
     */
    protected void setTextColor(Bitmap back, int titleColor, int rightColor) {
        leftImage.setImageBitmap(back);
        titleText.setTextColor(titleColor);
        rightText.setTextColor(rightColor);
    }

    /**
     * setTitle on this activity writes into the bar once it exists.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public void setRightText(int textId) {
        rightText.setText(textId);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == leftImage) {
            onBack();
        } else if (v == rightText || v == rightImage) {
            onRightClick();
        } else {
            onOtherClick(v);
        }
    }

    /**
     * The back arrow; closes the screen unless overridden.
     */
    public void onBack() {
        finish();
    }

    protected void onRightClick() {
    }

    /**
     * Any other view that has this activity as its click listener.
     */
    protected void onOtherClick(View v) {
    }

    /**
     * A fling to the left.
     */
    public void onLeft() {
    }

    /**
     * A fling to the right.
     */
    public void onRight() {
    }

    public void showToast(String msg) {
        CustomToast.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int msgId) {
        CustomToast.showToast(this, msgId, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches; the event still reaches the views as usual.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            float min = SWIPE_DISTANCE * getResources().getDisplayMetrics().density;
            // Mostly horizontal moves only, so vertical scrolling never pages.
            if (Math.abs(dx) < min || Math.abs(dx) < Math.abs(dy) * 2) {
                return false;
            }
            if (dx < 0) {
                onLeft();
            } else {
                onRight();
            }
            return true;
        }
    }
}
