/*
 * Shows the same sticker cards as GridDelegateAdapter, reusing its GridViewHolder and layout, but
 * keeps the list given to setStickerEntities instead of copying it. Binding, and so the like and
 * detail taps, comes from that shared holder's refreshData.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.model.StickerEntity;

import java.util.List;

public class GridDelegateAdapter2 extends DelegateAdapter.Adapter<BaseHolder> {

    public static final String TAG = "GridDelegateAdapter";
    public static final int GRID_TYPE = 20;
    private Context mContext;
    private List<StickerEntity> stickerEntitiess;
    private LayoutHelper mLayoutHelper;

    public void setStickerEntities(List<StickerEntity> stickerEntitiess) {
        // Keeps the caller's list itself, so the caller's later changes show at the next bind;
        // null is accepted and gives a count of 0.
        this.stickerEntitiess = stickerEntitiess;
        notifyDataSetChanged();
    }

    public GridDelegateAdapter2(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        // No list is created here, so the adapter reports zero rows until setStickerEntities
        // supplies one.
        mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case GRID_TYPE:
                return new GridDelegateAdapter.GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.square_grid_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Holders of any other type are left as they are, and an empty list also skips binding.
        if (holder instanceof GridDelegateAdapter.GridViewHolder) {
            if (stickerEntitiess != null && stickerEntitiess.size() > 0)
                ((GridDelegateAdapter.GridViewHolder) holder).refreshData(stickerEntitiess.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return stickerEntitiess == null ? 0 : stickerEntitiess.size();
    }

    @Override
    public int getItemViewType(int position) {
        return GRID_TYPE;
    }


}
