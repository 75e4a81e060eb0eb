/*
 * Adds one trailing footer row after a subclass's rows. getItemCount adds one to getLItemCount,
 * and the position equal to that count gets TYPE_FOOTER. Creation and binding go either to the
 * private FooterHolder or to the subclass's L methods. LRecyclerView pushes its paging state in
 * through setLoadState, which rebinds only the footer so it swaps between spinner and text.
 */
package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.code.R;

/**
 * Adapter for LRecyclerView. Subclasses supply their rows through the "L" methods; this class adds
 * one footer row after them that shows the paging state set by LRecyclerView.setLoadState. A list
 * without rows has no footer.
 */
public abstract class LRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * View type of the footer; subclasses use their own, non-negative types.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Starts as LOAD_STATE_NORMAL, matching LRecyclerView's initial state, so the footer reads as
     * ready before any call.
     */
    private int loadState = LRecyclerView.LOAD_STATE_NORMAL;
    private int loadOverText = R.string.loadOver;

    public abstract BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindLViewHolder(BaseHolder holder, int position);

    /**
     * Row count without the footer; subclass positions run from 0 to this count minus 1.
     */
    protected abstract int getLItemCount();

    protected abstract int getLItemViewType(int position);

    /**
     * The footer text once every page is loaded.
     */
    public void setLoadOverText(int textId) {
        this.loadOverText = textId;
    }

    /**
     * The footer sits at position getLItemCount(), so only that row is rebound. With no rows there
     * is no footer to notify, and the state is just stored for the next bind.
     */
    void setLoadState(int loadState) {
        this.loadState = loadState;
        int count = getLItemCount();
        if (count > 0) {
            notifyItemChanged(count);
        }
    }

    @Override
    public int getItemCount() {
        int count = getLItemCount();
        // E.g. 10 rows give 11, with the footer at position 10. 0 rows give 0, so an empty list
        // shows nothing rather than a lone footer.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getLItemCount() ? TYPE_FOOTER : getLItemViewType(position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer view is built in code, not inflated from a layout.
            return new FooterHolder(parent.getContext());
        }
        return onCreateLViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Checked by holder class rather than position, so subclass holders never reach
        // FooterHolder.show.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).show(loadState, loadOverText);
        } else {
            onBindLViewHolder(holder, position);
        }
    }

    /**
     * A spinner while a page loads, otherwise a line of text for the state.
     */
    private static class FooterHolder extends BaseHolder<Object> {
        private final ProgressBar progressBar;
        private final TextView textView;

        FooterHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            // Set here because the view is not inflated into parent. Full width lets the centre
            // gravity place the spinner and text mid-row.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            textView = new TextView(context);
            textView.setTextColor(0xFF999999);
            layout.addView(progressBar);
            layout.addView(textView);
        }

        void show(int state, int loadOverText) {
            // Exactly one of the spinner and the text is visible.
            boolean loading = state == LRecyclerView.LOAD_STATE_LOADING;
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            textView.setVisibility(loading ? View.GONE : View.VISIBLE);
            if (state == LRecyclerView.LOAD_STATE_OVER) {
                textView.setText(loadOverText);
            } else if (state == LRecyclerView.LOAD_STATE_ERROR) {
                textView.setText(R.string.err404);
            } else {
                textView.setText(R.string.up_load_more);
            }
        }
    }
}
