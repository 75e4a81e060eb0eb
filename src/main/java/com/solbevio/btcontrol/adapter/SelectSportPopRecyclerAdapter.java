/*
 * Lists selected sports with their duration and calories in a RecyclerView, each row a swipe
 * layout that reveals a delete button. setDatas replaces the contents and refreshes. The internal
 * listener keeps at most one row open by closing every layout tracked in mOpenedSil when another
 * starts or finishes opening. Deleting closes open rows and passes the entry to the hosting
 * AddSportActivity, so the context must be that activity.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.holder.OnHodlerItemLisenter;
import com.solbevio.btcontrol.sportandfoot.AddSportActivity;
import com.solbevio.code.model.sport.SportEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectSportPopRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list, filled by copying in setDatas, so the caller's list is not shared.
     */
    private List<SportEntity> datas = new ArrayList<>();

    private static final int TYPE2 = 2;

    private Context context;

    /**
     * Swipe layouts currently open; kept in step by the listener's opened and closed callbacks.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public SelectSportPopRecyclerAdapter(Context context) {
        this.context = context;
    }
    public void setDatas(List<SportEntity> datas) {
        // A null argument keeps the current entries but still triggers a refresh.
        if (datas != null){
            this.datas.clear();
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only TYPE2 builds a holder, and getItemViewType returns TYPE2 for every position, so a
        // holder is always created.
        switch (viewType) {
            case TYPE2:
                View twoView= LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_bottom, parent, false);
                MyViewHolder myViewHolder = new MyViewHolder(twoView);
                viewHolder = myViewHolder;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding switches on the holder's own view type, which matches the type used in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case TYPE2: {
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                SportEntity sportEntity = datas.get(position);
                myViewHolder.nameText.setText(sportEntity.getName());
                // Duration shows as minutes, e.g. 30 followed by the minute label; kilocalories
                // are shown as stored.
                myViewHolder.unitText.setText(sportEntity.getMin()+context.getString(R.string.minute));
                myViewHolder.kiloText.setText(sportEntity.getKilo()+context.getString(R.string.sportKilocalorie));

                myViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row closes before the delete is reported, so it does not stay open.
                        myViewHolder.swipeItemLayout.close();
                        if (itemlisenter != null) {
                            itemlisenter.onItemDeleted(v, position);
                        }
                    }
                });
                // A recycled holder may still be open from another row. Only the position last
                // recorded in index, which starts at 0, keeps its state.
                if (index != position){
                    myViewHolder.swipeItemLayout.close();
                }
                myViewHolder.swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
                    @Override
                    public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                        // Records the opened position so that rebinding it keeps the row open.
                        index = position;
                        if (itemlisenter != null) {
                            itemlisenter.onBGASwipeItemLayoutOpened(swipeItemLayout);
                        }
                    }

                    @Override
                    public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                        if (itemlisenter != null) {
                            itemlisenter.onBGASwipeItemLayoutClosed(swipeItemLayout);
                        }
                    }

                    @Override
                    public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                        if (itemlisenter != null) {
                            itemlisenter.onBGASwipeItemLayoutStartOpen(swipeItemLayout);
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    static class MyViewHolder extends RecyclerView.ViewHolder{
        public BGASwipeItemLayout swipeItemLayout;
        public ImageView deleteButton;
        public TextView nameText;
        public TextView unitText;
        public TextView kiloText;

        public MyViewHolder(View itemView) {
            super(itemView);
            swipeItemLayout = (BGASwipeItemLayout) itemView.findViewById(R.id.swipe_view);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_swipe_delete);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            unitText = (TextView) itemView.findViewById(R.id.unitText);
            kiloText = (TextView) itemView.findViewById(R.id.kiloText);
        }
    }


    private int index;
    /**
     * Private listener that the delete button and swipe delegate of every row route through.
     */
    private OnHodlerItemLisenter itemlisenter = new OnHodlerItemLisenter() {
        @Override
        public void onItemClick(View view, int postion) {

        }

        @Override
        public void onItemDeleted(View view, int postion) { //删除item
            // Tracked rows are closed without animation, then the entry at the position captured
            // at bind time is passed to the activity.
            closeOpenedSwipeItemLayout();
            ((AddSportActivity)context).deleteSport(datas.get(postion));
        }

        @Override
        public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
            // Other rows are closed and the list is cleared before the new one is added, so only
            // the new one stays tracked.
            closeOpenedSwipeItemLayoutWithAnim();
            mOpenedSil.add(swipeItemLayout);
        }

        @Override
        public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
            mOpenedSil.remove(swipeItemLayout);
        }

        @Override
        public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
            // A starting swipe closes the open rows first.
            closeOpenedSwipeItemLayoutWithAnim();
        }
    };

    /**
     * 关闭所有打开了的 BGASwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout swipeItemLayout : mOpenedSil) {
            swipeItemLayout.closeWithAnim();
        }
        // Cleared after the loop so only open layouts remain tracked.
        mOpenedSil.clear();
    }
    /**
     * 关闭所有打开了的 BGASwipeItemLayout
     */
    public void closeOpenedSwipeItemLayout() {
        // The non-animated variant, used on the delete path.
        for (BGASwipeItemLayout swipeItemLayout : mOpenedSil) {
            swipeItemLayout.close();
        }
        mOpenedSil.clear();
    }

    @Override
    public int getItemViewType(int position) {

        // One view type for every row, matching the single case in onCreateViewHolder.
        return TYPE2;
    }
}
