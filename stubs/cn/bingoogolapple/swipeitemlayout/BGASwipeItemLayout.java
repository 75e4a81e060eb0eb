// Stand-in for cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout (BGASwipeItemLayout library,
// not served by Maven Central): only the members the app calls.
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Swipe-to-reveal row. The first child is the bottom view (e.g. a delete button), the last child
 * the top view laid over it. Dragging the top view left by more than half the bottom view's width
 * opens the row; a shorter drag, or close(), puts it back.
 */
public class BGASwipeItemLayout extends RelativeLayout {

    private final int touchSlop;
    private BGASwipeItemLayoutDelegate delegate;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    /**
     * Attributes only reach RelativeLayout here; the library's layout reads its own swipe
     * attributes, such as the swipe direction, from them.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void close() {
        View top = topView();
        if (top != null) {
            top.animate().cancel();
            top.setTranslationX(0);
        }
        setClosed();
    }

    public void closeWithAnim() {
        View top = topView();
        if (top != null) {
            top.animate().translationX(0).start();
        }
        setClosed();
    }

    private void openWithAnim() {
        View top = topView();
        View bottom = getChildCount() > 1 ? getChildAt(0) : null;
        if (top == null || bottom == null) {
            return;
        }
        top.animate().translationX(-bottom.getWidth()).start();
        opened = true;
        if (delegate != null) {
            delegate.onBGASwipeItemLayoutOpened(this);
        }
    }

    private void setClosed() {
        if (opened) {
            opened = false;
            if (delegate != null) {
                delegate.onBGASwipeItemLayoutClosed(this);
            }
        }
    }

    private View topView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag() {
        dragging = true;
        View top = topView();
        startTranslation = top == null ? 0 : top.getTranslationX();
        getParent().requestDisallowInterceptTouchEvent(true);
        if (!opened && delegate != null) {
            delegate.onBGASwipeItemLayoutStartOpen(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topView();
        View bottom = getChildCount() > 1 ? getChildAt(0) : null;
        if (top == null || bottom == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    float t = startTranslation + ev.getX() - downX;
                    // Only leftward swipes exist here: the offset is clamped between minus the
                    // bottom width and zero. The library's layout can also swipe right and drags
                    // through a ViewDragHelper.
                    top.setTranslationX(Math.max(-bottom.getWidth(), Math.min(0, t)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (-top.getTranslationX() > bottom.getWidth() / 2f) {
                        openWithAnim();
                    } else {
                        closeWithAnim();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
