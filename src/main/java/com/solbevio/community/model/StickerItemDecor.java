/*
 * Draws a filled bar of the given color and pixel height below each attached RecyclerView child
 * and reserves matching bottom space for every item except adapter position 0. getItemOffsets
 * makes the room during layout, and onDrawOver paints into it after the children are drawn.
 */
package com.solbevio.community.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class StickerItemDecor extends RecyclerView.ItemDecoration {
    private int size;
    private Paint mPaint = new Paint();

    public StickerItemDecor(int color, int size) {
        mPaint.setColor(color);//设置颜色
        this.size = size;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            //获取子视图处于布局的调整数据
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the bar under an item while it animates; the bar spans the
            // padded width.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + size;
            //画出分割线的矩形区域
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int mChildPosition = parent.getChildAdapterPosition(view);
        //0->none    other->bottom
        if (mChildPosition == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }
}
