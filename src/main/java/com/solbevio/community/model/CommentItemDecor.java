/*
 * Draws a thin bar of the given colour in a gap of size pixels below list items. getItemOffsets
 * reserves that gap under every item. onDrawOver paints it for every visible child except the last
 * one.
 */
package com.solbevio.community.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class CommentItemDecor extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();
    private int   size;

    public CommentItemDecor(@ColorInt int color, int height) {
        mPaint.setColor(color);
        this.size = height;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childTop        = 0;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar follows the child's bottom margin and its vertical translation, so it moves
            // with animated items. For example, bottom 200, margin 0, translationY 0 and size 2
            // paint rows 200 to 202.
            childTop = child.getBottom() + params.bottomMargin
                    + Math.round(ViewCompat.getTranslationY(child));
            int bottom = childTop + size;
            if (i != childCount - 1){
                c.drawRect(left, childTop, right, bottom, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, size);
    }
}
