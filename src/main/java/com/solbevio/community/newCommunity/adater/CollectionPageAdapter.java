/*
 * Lists collected pushes in an LRecyclerViewAdapter, one row per PushInfo, all of a single view
 * type. Rows reuse ListDelegateAdapter.PushInfoHolder with the item_collect_view1 layout and the
 * click callback given at construction. setPushInfos replaces the row data but does not notify the
 * adapter itself, so a refresh of the view has to follow it. getPushInfos exposes the same live
 * list that binding reads.
 */
package com.solbevio.community.newCommunity.adater;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.activity.CollectionPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的收藏分页的适配器
 */

public class CollectionPageAdapter extends LRecyclerViewAdapter {

    private static final int TYPE_TOP = 1;//大图显示tab
    private static final int TYPE_STICKER = 2;//羊毛贴
    private static final int TYPE_COLLECT = 3;//收藏

    private boolean isSticker = true;

    private UserEntity userEntity;
    private List<StickerEntity> entities;
    private CollectionPageActivity activity;
    private int jifenCount;//积分数量

    /**
     * Created once in the constructor; getPushInfos returns this same list, so changes made
     * through it show up in the rows on the next bind.
     */
    private List<PushInfo> pushInfos;
    private ListDelegateAdapter.PushClick itemClick;

    public CollectionPageAdapter(CollectionPageActivity activity, ListDelegateAdapter.PushClick itemClick) {
        this.activity = activity;
        this.itemClick = itemClick;
        pushInfos = new ArrayList<>();
    }

    public List<PushInfo> getPushInfos() {
        return pushInfos;
    }

    public void setPushInfos(List<PushInfo> pushInfos) {
        // Only null is ignored; an empty list clears every row.
        if (pushInfos == null) {
            return;
        }
        this.pushInfos.clear();
        this.pushInfos.addAll(pushInfos);
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same holder type, wired to the click callback given to the
        // constructor.
        return new ListDelegateAdapter.PushInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_view1, parent, false), itemClick, false);
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof ListDelegateAdapter.PushInfoHolder) {
            ListDelegateAdapter.PushInfoHolder itemHoder = (ListDelegateAdapter.PushInfoHolder) holder;
            // The position indexes pushInfos directly, which relies on getLItemCount returning the
            // list size.
            itemHoder.refreshData(pushInfos.get(position), position);
        }
    }

    @Override
    protected int getLItemCount() {
        // Returns 0 for a null list; for example, 5 collected pushes give 5 rows.
        if (pushInfos == null) return 0;
        return pushInfos.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return TYPE_COLLECT;
    }
}
