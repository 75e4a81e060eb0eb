/*
 * Shows one of three follow states, each with its own background, text colour and label string,
 * chosen by setState. Only the no-follow state stays clickable, so a click handler on this view
 * acts only while the user is not yet following. Measuring and drawing go straight to the
 * superclass.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

public class AttentionTextView extends CustomTextView {


    /**
     * These are the values setState accepts; any other value leaves the background, colour, text
     * and clickability as they were.
     */
    public static final int STATE_NO_ATTENTION = 0;
    public static final int STATE_SINGLE_ATTENTION = 1;
    public static final int STATE_ALONG_ATTENTION = 2;


    public AttentionTextView(Context context) {
        super(context);
    }

    public AttentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, setState(STATE_SINGLE_ATTENTION) applies attention_single_bg,
     * single_attention_color and follower_on, and turns clicks off.
     */
    public void setState(int state){
        if (state == AttentionTextView.STATE_NO_ATTENTION) {
            setBackgroundResource(R.drawable.attention_no_bg);
            setTextColor(getResources().getColor(R.color.no_attention_color));
            setText(R.string.follower_add);
            // Only this state takes clicks, so a follow action can run only while the user is not
            // following.
            setClickable(true);
        } else if (state == AttentionTextView.STATE_SINGLE_ATTENTION) {
            setBackgroundResource(R.drawable.attention_single_bg);
            setTextColor(getResources().getColor(R.color.single_attention_color));
            setText(R.string.follower_on);
            // Once following, whether one way or both ways, the view ignores taps until
            // setState(STATE_NO_ATTENTION) is called again.
            setClickable(false);

        } else if (state == AttentionTextView.STATE_ALONG_ATTENTION) {
            setBackgroundResource(R.drawable.attention_along_bg);
            setTextColor(getResources().getColor(R.color.along_attention_color));
            setText(R.string.follower_together);
            setClickable(false);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
    }


}
