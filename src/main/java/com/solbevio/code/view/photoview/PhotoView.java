/*
 * Shows an image through an ImageView matrix built from two parts: mBaseMatrix fits the drawable,
 * centred, into the padded view, and mSuppMatrix holds the user's zoom and pan on top of it.
 * Touches go first to a ScaleGestureDetector for pinch zoom. When no pinch is running they also go
 * to a GestureDetector for drag, double tap and single tap. Every change to mSuppMatrix ends in
 * applyMatrix, which pushes the picture back against the view edges and hands base times
 * supplementary to setImageMatrix. A new drawable or a changed frame resets both matrices.
 */
package com.solbevio.code.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose picture starts fitted to the view and can be zoomed with two fingers or a
 * double tap (up to MAX_SCALE) and dragged while zoomed. A single tap on the picture goes to the
 * OnPhotoTapListener; any single tap also goes to the click listener.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper bound of mSuppMatrix's scale; zoomBy keeps the scale between 1 and this.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fit-and-centre transform of the drawable into the padded view area; only resetMatrix
     * rebuilds it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan applied after mBaseMatrix; identity means unzoomed. Its scale, compared
     * with 1, decides dragging, the double-tap direction and parent interception.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused holder of base then supplementary, the matrix ImageView actually draws with.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so the RectF it returns is overwritten by the next call.
     */
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mOnPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX mode makes ImageView draw with the matrix set in applyMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so the zoom
                // compounds step by step, and zoomBy clamps each result.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the GestureDetector go on to report scroll, tap and
                // double tap for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag pans only a zoomed picture; at scale 1 the picture keeps its fitted
                // place.
                if (getScale() > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to move the picture with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: a zoomed picture returns to the fit, and an unzoomed one
                // zooms to DOUBLE_TAP_SCALE around the tap point.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mOnPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // The listener gets fractions of the drawn picture from 0 to 1; a tap 150 px
                    // right of rect.left on a 600 px wide picture gives 0.25.
                    mOnPhotoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                // Every confirmed single tap reaches the click listener, whether or not it hit the
                // picture.
                performClick();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.mOnPhotoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from the super constructor for android:src, before the matrices exist.
        if (mSuppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new size changes the fit, so the zoom is dropped and the base recomputed; nothing
        // happens when the frame is unchanged.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable the view handles touches as a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch so that the moving fingers are not also
        // read as a drag.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // While zoomed, the parent is asked not to intercept the rest of the gesture, so drags pan
        // the picture.
        if (getScale() > 1f) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return true;
    }

    /**
     * Fits the picture into the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Both matrices stay at identity when there is nothing to fit, such as before layout, when
        // the width is 0.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // A 1000×500 drawable in a 400×400 area gets scale 0.4, and the resulting 400×200 picture
        // is moved down 100 px to centre it.
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only the x scale is read; zoomBy scales both axes equally, and translations do not
        // change it.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // At scale 2.5, a pinch factor of 1.5 asks for 3.75, which is clamped to 3. The matrix is
        // then scaled by 3 / 2.5 = 1.2 around the focus point, leaving that point fixed.
        float target = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the zoomed picture covering the view (or centred where it is smaller) and shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            // On each axis, a picture no larger than the view is centred, and a larger one is
            // shifted only when an edge has left a gap; for example, rect.left = 30 gives dx =
            // -30.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into mSuppMatrix, so later zooms and drags start from the
            // bounded position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        // Base comes first, then supplementary, so the user's zoom and pan act in view coordinates
        // on the fitted picture.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /**
     * @return where the picture is drawn in view coordinates, or null without a picture
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Built from both matrices rather than read from mDrawMatrix, so the result reflects
        // mSuppMatrix changes that have not yet been applied.
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(mRect);
        return mRect;
    }
}
