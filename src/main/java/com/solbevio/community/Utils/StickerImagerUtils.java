/*
 * Sizes an image's layout params from a width,height string, fitting the aspect ratio into fixed
 * bounds and converting to pixels by screen density.
 */
package com.solbevio.community.Utils;

import android.content.res.Resources;
import android.widget.LinearLayout;

public class StickerImagerUtils {


    /**
     * wh must hold two numbers separated by a comma. For example, 300,600 gives rate 0.5, so
     * height 320 and width 160 before density. 800,400 gives rate 2, so width 200 and height 100.
     * Ratios below 0.4 or from 2.5 up are clamped to those limits.
     */
    public static LinearLayout.LayoutParams getImagerParams(LinearLayout.LayoutParams param, int maxImageHigher, String wh) {
        // Without wh the result is a square of maxImageHigher, not multiplied by density.
        if (wh == null) {
            param.height = maxImageHigher;
            param.width = maxImageHigher;
        } else {
            String[] wh_info = wh.split(",");
            float w = Float.parseFloat(wh_info[0]);
            float h = Float.parseFloat(wh_info[1]);
            float rate = w / h;
            if (rate < 0.4) {
                param.height = 320;
                param.width = (int) (param.height * 0.4);
            } else {
                if (rate < 1) {
                    param.height = 320;
                    param.width = (int) (param.height * rate);
                } else if (rate < 2.5) {
                    param.width = 200;
                    param.height = (int) (param.width / rate);
                } else {
                    param.width = 200;
                    param.height = (int) (param.width / 2.5);
                }
            }
            // Compound assignment truncates the scaled float back to int.
            param.width *= Resources.getSystem().getDisplayMetrics().density;
            param.height *= Resources.getSystem().getDisplayMetrics().density;
        }
        return param;
    }
}
