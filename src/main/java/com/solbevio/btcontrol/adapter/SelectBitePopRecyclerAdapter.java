/*
 * Shows selected food items in a RecyclerView grouped under sticky headers, each row a swipe
 * layout that reveals a delete button. setDatas replaces the contents and refreshes. Rows show the
 * name, the selected amount with its unit and the rounded calories. The internal listener keeps at
 * most one row open: it closes every tracked open row when another starts or finishes opening,
 * with mOpenedSil as the shared record. Deleting closes open rows and passes the item to the
 * hosting AddBiteActivity, so the context must be that activity.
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
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectBitePopRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; setDatas copies entries into it, so later changes to the caller's
     * list are not seen until the next setDatas.
     */
    private List<SelectFootHelp> datas = new ArrayList<>();

    private static final int TYPE1 = 1;
    private static final int TYPE2 = 2;

    private Context context;

    /**
     * Swipe layouts currently open: added when one opens, removed when it closes, emptied by the
     * close methods.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public SelectBitePopRecyclerAdapter(Context context) {
        this.context = context;
    }
    public void setDatas(List<SelectFootHelp> datas) {
        // A null argument keeps the current entries but still triggers a refresh.
        if (datas != null){
            this.datas.clear();
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One row layout serves every viewType, since getItemViewType returns TYPE2 for all
        // positions.
        View twoView= LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_bottom, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(twoView);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        SelectFootHelp selectFootHelp = datas.get(position);
        myViewHolder.nameText.setText(selectFootHelp.getBiteEnty().getName());
        myViewHolder.unitText.setText(selectFootHelp.getSelectNumber()+selectFootHelp.getBiteUnit().getUnit());
        // Calories are the selected number times kilocalories per unit, rounded, e.g. 2.5 × 90 =
        // 225, followed by a fixed kilocalorie suffix.
        myViewHolder.kiloText.setText(Math.round(selectFootHelp.getSelectNumber()*selectFootHelp.getBiteUnit().getUnitKilo())+"千卡");

        myViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before the delete is reported, so it does not stay open.
                myViewHolder.swipeItemLayout.close();
                if (itemlisenter != null) {
                    itemlisenter.onItemDeleted(v, position);
                }
            }
        });
        // A recycled holder can keep the open state of another row. Only the position recorded in
        // index, which starts at 0, is left as it is.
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
    }

    @Override
    public long getHeaderId(int position) {
        // Rows are grouped by the first character of their type, so adjacent types that start with
        // the same character share one header.
        return datas.get(position).getType().charAt(0);
    }
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_bite_pop_item_top, parent, false);
        TitleViewHolder holder = new TitleViewHolder(view);
        return holder;
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        String type = datas.get(position).getType();
        titleHolder.typeName.setText(type);
        // INVISIBLE hides the clear control but keeps its space in the header layout.
        titleHolder.clearText.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Stretches the header to the full screen width.
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        holder.itemView.setLayoutParams(layoutParams);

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

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView typeName;
        TextView clearText;

        TitleViewHolder(View view) {
            super(view);
            typeName = (TextView) view.findViewById(R.id.typeName);
            clearText = (TextView) view.findViewById(R.id.clearText);
        }
    }

    private int index;
    /**
     * Private listener that every row's delete button and swipe delegate route through; it cannot
     * be replaced from outside.
     */
    private OnHodlerItemLisenter itemlisenter = new OnHodlerItemLisenter() {
        @Override
        public void onItemClick(View view, int postion) {

        }

        @Override
        public void onItemDeleted(View view, int postion) { //删除item
            // Tracked rows are closed without animation before the activity removes the item; the
            // position is the one captured when the row was bound.
            closeOpenedSwipeItemLayout();
            ((AddBiteActivity)context).deleteBiteCallBack(datas.get(postion));
        }

        @Override
        public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
            // Other open rows are closed and the list is cleared before the new layout is added,
            // so the new one is not closed itself.
            closeOpenedSwipeItemLayoutWithAnim();
            mOpenedSil.add(swipeItemLayout);
        }

        @Override
        public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
            mOpenedSil.remove(swipeItemLayout);
        }

        @Override
        public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
            // Starting a swipe closes the rows already open, so at most one is visible open.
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
        // The list is emptied after the loop, so each layout is tracked only while it is open.
        mOpenedSil.clear();
    }
    /**
     * 关闭所有打开了的 BGASwipeItemLayout
     */
    public void closeOpenedSwipeItemLayout() {
        // Same as the animated version, but the rows close at once; the delete path uses it.
        for (BGASwipeItemLayout swipeItemLayout : mOpenedSil) {
            swipeItemLayout.close();
        }
        mOpenedSil.clear();
    }

    @Override
    public int getItemViewType(int position) {

        // A single view type for every position.
        return TYPE2;
    }
}
