/*
 * Shows a list of PushInfo items, each bound through ListDelegateAdapter.PushInfoHolder using one
 * item layout and the click handler given at construction. Items are added by setData, and their
 * like and comment counts are patched in place by updata; both redraw the whole list.
 */
package com.solbevio.community.newCommunity.adater;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.List;

public class PushInfoAdapter extends LRecyclerViewAdapter {

    private List<PushInfo> pushInfos;

    private ListDelegateAdapter.PushClick pushClick;

    private final static int TYPE = 1;

    public PushInfoAdapter(ListDelegateAdapter.PushClick pushClick) {
        pushInfos = new ArrayList<>();
        this.pushClick = pushClick;
    }

    /**
     * Appends rather than replaces, so passing the same page twice shows its items twice; a null
     * list is ignored and nothing is redrawn.
     */
    public void setData(List<PushInfo> list) {
        if (list != null) {
            pushInfos.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies only the like and comment counts onto the stored item; a posiotn outside 0..size-1
     * makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public void updata(int posiotn, PushInfo pushInfo) {
        pushInfos.get(posiotn).setNlikes(pushInfo.getNlikes());
        pushInfos.get(posiotn).setNcomments(pushInfo.getNcomments());
        notifyDataSetChanged();
    }

    public PushInfo getItem(int posiotn) {
        return pushInfos.get(posiotn);
    }


    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        return new ListDelegateAdapter.PushInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_view1, parent, false), pushClick, true);
    }

    @Override
    protected void onBindLViewHolder(BaseHolder baseHolder, int position) {
        if (baseHolder instanceof ListDelegateAdapter.PushInfoHolder) {
            ListDelegateAdapter.PushInfoHolder holder = (ListDelegateAdapter.PushInfoHolder) baseHolder;
            holder.refreshData(pushInfos.get(position), position);
        }
    }

    @Override
    protected int getLItemCount() {
        return pushInfos == null ? 0 : pushInfos.size();
    }

    /**
     * Every row shares one view type, matching the single holder class created above.
     */
    @Override
    protected int getLItemViewType(int position) {
        return TYPE;
    }
}
