/*
 * Adds a divider after every child. getItemOffsets reserves the divider's intrinsic height below
 * each row, or its intrinsic width to the right of each column, and onDraw paints the divider into
 * that gap. Both methods check the same orientation and drawable, so the gap and the drawing
 * match. If no divider is available, no space is reserved and nothing is drawn.
 */
package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after each row (vertical lists) or column (horizontal lists). The divider is
 * the theme's list divider unless a drawable is given.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;

    /**
     * orientation is RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1).
     */
    public RecyclerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Reads the current theme's listDivider. The TypedArray is recycled straight away, as the
        // platform requires.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public RecyclerItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation other than VERTICAL is handled as horizontal.
            if (orientation == RecyclerView.VERTICAL) {
                // Starts just past the child's bottom margin, inside the gap getItemOffsets added,
                // and spans the parent's width between its paddings.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // Horizontal lists work the same way: the divider starts at the right margin and
                // spans the parent's height between its top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            // Every child, including the last, gets the gap below it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
