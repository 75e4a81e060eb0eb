/*
 * Measures an image view so that its height is never less than its width, making it square or
 * taller. onMeasure first lets ImageView measure normally. Each helper then picks a size for its
 * measure mode and reuses that result for AT_MOST. The final height is the larger of the two
 * sizes.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectImageView extends ImageView {


    public RectImageView(Context context) {
        super(context);
    }

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        width = measureWidth(width, widthMeasureSpec);
        height = measureHeight(height, heightMeasureSpec);
        // Raises the height to the width when it is smaller: an EXACTLY width of 200 with a
        // measured height of 150 yields 200x200, while a height of 300 stays 200x300.
        setMeasuredDimension(width, Math.max(width, height));
    }

    /**
     * Determine the width of the view
     */
    private int measureWidth(int defaultWidth, int measureSpec) {
        int result = defaultWidth;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                // In UNSPECIFIED mode the spec size is only a hint, so the result is the larger of
                // it and the suggested minimum width.
                result = Math.max(defaultWidth, specSize);
                break;
            }
            case MeasureSpec.AT_MOST: {
                // super.onMeasure() has already measured the image plus padding within the limit.
                result = getMeasuredWidth();
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
        }
        return result;
    }

    /**
     * Determine the height of the View
     */
    private int measureHeight(int defaultHeight, int measureSpec) {
        int result = defaultHeight;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                // Same UNSPECIFIED rule as the width, using the suggested minimum height.
                result = Math.max(defaultHeight, specSize);
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Same as the width: super.onMeasure() has already measured it within the limit.
                result = getMeasuredHeight();
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
        }
        return result;
    }

}
