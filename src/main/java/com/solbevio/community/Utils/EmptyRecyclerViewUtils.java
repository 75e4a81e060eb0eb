package com.solbevio.community.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills a list's empty layout with a tip and an icon and returns it for setEmptyView. The layout
 * holds one TextView and, optionally, one ImageView; without an ImageView the icon goes above the
 * text.
 */
public class EmptyRecyclerViewUtils {

    public static View getEmptyView(View emptyLayout, int tipRes, int iconRes) {
        TextView tip = find(emptyLayout, TextView.class);
        ImageView icon = find(emptyLayout, ImageView.class);
        if (tip != null) {
            tip.setText(tipRes);
            if (icon == null) {
                tip.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            }
        }
        if (icon != null) {
            icon.setImageResource(iconRes);
        }
        return emptyLayout;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
