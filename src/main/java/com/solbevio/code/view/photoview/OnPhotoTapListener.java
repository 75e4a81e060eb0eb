package com.solbevio.code.view.photoview;

import android.widget.ImageView;

/**
 * Told when a PhotoView is tapped on its picture.
 */
public interface OnPhotoTapListener {
    /**
     * @param x where the tap fell across the picture, 0 at its left edge and 1 at its right
     * @param y the same from top to bottom
     */
    void onPhotoTap(ImageView view, float x, float y);
}
