/*
 * Fixed-size notification list of six rows of one type, each bound through data binding. setData
 * only stores the list and does not notify. Neither the count nor the binding reads that list, and
 * each row is refreshed with a null entity.
 */
package com.solbevio.community.home.notify.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.databinding.ItemNotifyViewBinding;
import com.solbevio.community.model.StickerEntity;

import java.util.List;

public class NotifyAdpter extends LRecyclerViewAdapter {

    private static final int TYPE = "notify".hashCode();

    List<StickerEntity> entities;

    public void setData(List<StickerEntity> entities) {
        this.entities = entities;
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE) {
            return new NotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify_view,parent,false));
        }
        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        holder.refreshData(null, position);
    }

    @Override
    protected int getLItemViewType(int position) {
        return TYPE;
    }

    @Override
    protected int getLItemCount() {
        // The count ignores entities, so the list always has six rows, even when entities is null
        // or empty.
        return 6;
    }
    public class NotifyViewHolder extends BaseHolder<StickerEntity> {
        ItemNotifyViewBinding binding;

        public NotifyViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            // Sets this holder as the layout's notify variable, so binding expressions in the
            // layout can reach the holder.
            binding.setNotify(this);
        }

        @Override
        public void refreshData(StickerEntity obj, int position) {
            super.refreshData(obj, position);
        }
    }
}
