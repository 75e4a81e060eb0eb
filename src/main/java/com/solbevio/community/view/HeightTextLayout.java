/*
 * Builds a horizontal row with one text view per character of Config.text. Characters from index 1
 * to length-4 are drawn white at double size on coloured blocks, while the first character and the
 * last three stay plain text in Config.textColor. setConfig must be called before init. init
 * clears the old children each time and stops there when the text is empty.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.text.CustomTextView;

public class HeightTextLayout extends LinearLayout {

    private Config config;


    public HeightTextLayout(Context context) {
        super(context);
    }

    public HeightTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeightTextLayout setConfig(Config config) {
        this.config = config;
        return this;
    }

    public void init() {
        removeAllViews();
        // config must already be set; null or empty text leaves the row empty.
        if (TextUtils.isEmpty(config.text)) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);

        // last is the index of the first of the three trailing plain characters, so the
        // highlighted indexes are 1 through last-1.
        int last = config.text.length() - 3;

        int padding = ViewUtil.dip2px(getContext(), 11);
        for (int i = 0; i < config.text.length(); i++) {

            CustomTextView textView = new CustomTextView(getContext());

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            textView.setLayoutParams(layoutParams);
            textView.setText(String.valueOf(config.text.charAt(i)));


            // For example, "A1234BCD" (length 8) gives last=5 and highlights indexes 1 to 4, that
            // is "1234", with end=4. A text of four characters or fewer gets no highlighted block.
            if (i >= 1 && i < config.text.length() - 3) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(config.textColor);
                layoutParams.setMargins(1, 0, 1, 0);

                // index of the last highlighted character
                int end = last - 1;
                // With a single highlighted character (text length 5), that block gets all four
                // corners rounded and wider margins on both sides.
                if (end == 1) {
                    drawable.setCornerRadii(new float[]{6.0f, 6.0f, 6.0f, 6.0f, 6.0f, 6.0f, 6.0f, 6.0f});
                    layoutParams.setMargins(3, 0, 3, 0);

                } else if (i == 1) {
                    // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                    // so this rounds only the left corners; the middle blocks keep square corners.
                    drawable.setCornerRadii(new float[]{6.0f, 6.0f, 0.0f, 0.0f, 0.0f, 0.0f, 6.0f, 6.0f});
                    layoutParams.setMargins(3, 0, 1, 0);

                } else if (i == end) {
                    drawable.setCornerRadii(new float[]{0.0f, 0.0f, 6.0f, 6.0f, 6.0f, 6.0f, 0.0f, 0.0f});
                    layoutParams.setMargins(1, 0, 3, 0);

                }
                textView.setPadding(padding, 0, padding, 0);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(config.textSize * 2);
                textView.setBackground(drawable);

            } else {
                if (i == 0) {
                    // Leaves a 2dp gap between the first character and the first block; the next
                    // branch does the same after the last block.
                    textView.setPadding(0, 0, ViewUtil.dip2px(getContext(), 2), 0);
                } else if (i == config.text.length() - 3) {
                    textView.setPadding(ViewUtil.dip2px(getContext(), 2), 0, 0, 0);
                }

                textView.setTextColor(config.textColor);
                textView.setTextSize(config.textSize);
            }
            addView(textView);
        }
    }

    public static class Config {
        public String text;
        public int textSize;
        public int textColor;
    }
}
