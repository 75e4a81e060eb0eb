/*
 * Provides three view animations built on ObjectAnimator, each started as soon as it is built. The
 * first is a one-second pulse to 1.1x and back, the second is a one-second full turn around the X
 * axis, and the third is an endlessly repeating shrink-and-lift loop. No method returns its
 * animator, so callers of this class have no handle to stop the looping one.
 */
package com.solbevio.community.Utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimaUtil {

    //缩放
    public static void scale(View v) {
        ObjectAnimator scaleY= ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f,1f);
        ObjectAnimator scaleX= ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f,1f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleY).with(scaleX);
        set.setDuration(1000);
        set.start();
    }


    public static void rotationX(View v) {
        //设置围绕自身旋转
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "rotationX", 0, 360);
        oa.setDuration(1000);
        oa.start();
    }


    /**
     * 上下放大缩小,TextView 向上移动
     */

    public static void arrawUpAnim(View thumb) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(thumb, "scaleX", 1.0f, 0.8f);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(thumb, "scaleY", 1.0f, 0.8f);
        anim1.setRepeatCount(ValueAnimator.INFINITE);
        anim1.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(thumb, "translationY", 0.0f, -12.0f);
        anim2.setRepeatCount(ValueAnimator.INFINITE);
        anim2.setRepeatMode(ValueAnimator.RESTART);


        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, anim1, anim2);
        // The set's duration overrides each child's, so every 2-second cycle shrinks the view to
        // 0.8 while moving it up 12 px. RESTART then snaps the view back to full size and its
        // original position.
        animSet.setDuration(2000);
        animSet.start();

    }
}
