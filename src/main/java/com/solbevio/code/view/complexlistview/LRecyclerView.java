package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with paging and an empty view. When the user scrolls the footer row into view, the
 * OnLReclerLoad listeners are asked for the next page; the caller then reports the outcome with
 * setLoadState. The empty view is shown while the adapter has fewer rows than the judge index.
 */
public class LRecyclerView extends RecyclerView {

    /**
     * A page is being requested.
     */
    public static final int LOAD_STATE_LOADING = 1001;
    /**
     * The last page arrived; scrolling to the end asks for the next one.
     */
    public static final int LOAD_STATE_NORMAL = 1002;
    /**
     * Every page is loaded; no further requests until the state is set back.
     */
    public static final int LOAD_STATE_OVER = 1003;
    /**
     * The last request failed; scrolling to the end tries again.
     */
    public static final int LOAD_STATE_ERROR = 1004;

    private final List<OnLReclerLoad> loads = new ArrayList<>();
    private int loadState = LOAD_STATE_NORMAL;
    private View emptyView;
    private int judgeEmptyIndex = 1;

    public interface OnLReclerLoad {
        void onLoadMore();
    }

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnLReclerLoad(OnLReclerLoad load) {
        loads.add(load);
    }

    /**
     * One of the LOAD_STATE_ values; the footer shows it.
     */
    public void setLoadState(int state) {
        loadState = state;
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).setLoadState(state);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /**
     * The list counts as empty while it has fewer rows than index, e.g. 2 when a header row is
     * always present.
     */
    public void setJudgeEmptyIndex(int index) {
        this.judgeEmptyIndex = index;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        int count = 0;
        if (adapter instanceof LRecyclerViewAdapter) {
            count = ((LRecyclerViewAdapter) adapter).getLItemCount();
        } else if (adapter != null) {
            count = adapter.getItemCount();
        }
        emptyView.setVisibility(count < judgeEmptyIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        checkLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    /**
     * Asks for the next page when the last row is on screen and no request is running or every
     * page is already loaded.
     */
    private void checkLoadMore() {
        if (loads.isEmpty() || (loadState != LOAD_STATE_NORMAL && loadState != LOAD_STATE_ERROR)) {
            return;
        }
        Adapter adapter = getAdapter();
        int childCount = getChildCount();
        if (adapter == null || childCount == 0) {
            return;
        }
        int last = getChildAdapterPosition(getChildAt(childCount - 1));
        if (last != adapter.getItemCount() - 1) {
            return;
        }
        setLoadState(LOAD_STATE_LOADING);
        for (OnLReclerLoad load : loads) {
            load.onLoadMore();
        }
    }
}
