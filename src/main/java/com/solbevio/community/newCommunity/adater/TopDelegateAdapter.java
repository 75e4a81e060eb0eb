/*
 * Supplies a single fixed row for a vlayout DelegateAdapter list. The row is inflated from
 * square_top_layout and placed by whatever LayoutHelper the caller passes in; nothing is bound, so
 * the row shows its layout unchanged.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;

public class TopDelegateAdapter extends DelegateAdapter.Adapter<BaseHolder>{
    public static final String TAG = "TopDelegateAdapter";
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * View type reported for the one row, since every position in this adapter returns it.
     */
    public static final int LINEAR_TOP_TYPE = 8;

    public TopDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareItemHolder(LayoutInflater.from(mContext).inflate(R.layout.square_top_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, independent of any data.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return LINEAR_TOP_TYPE;
    }

    static class SquareItemHolder extends BaseHolder {
        public SquareItemHolder(View itemView) {
            super(itemView);
        }
    }

}
