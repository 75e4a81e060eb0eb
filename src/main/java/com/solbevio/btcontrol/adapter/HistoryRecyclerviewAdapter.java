/*
 * Shows weight history rows from a list of WeightHistoryHelp items, with one extra load-more
 * footer at the end. Each item can show a month header, a weight row, and a bottom divider, and
 * each part is shown or hidden on its own. Taps on a weight row open ReportPlusActivity, and taps
 * on a header go to the ItemListener's hideMonth. A long press on a weight row goes to
 * deleteWeight. setNoMoreData switches the footer text on its next bind.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportPlusActivity;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightHistoryHelp;

import java.util.List;

public class HistoryRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A distinct view type for the footer, returned only for the last position.
     */
    public static final int LOAD_MORE_VIEW_TYPE = 100;

    private List<WeightHistoryHelp> historyHelps;
    private Context context;
    /**
     * Read only when the footer is bound; changing it does not redraw the footer by itself.
     */
    private boolean noMoreData = false;
    public ItemListener itemListener;

    public HistoryRecyclerviewAdapter(Context context, List<WeightHistoryHelp> historyHelps) {
        this.context = context;
        this.historyHelps = historyHelps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_VIEW_TYPE) {
            View loadMoreView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false);
            LoadMoreViewHolder viewHolder = new LoadMoreViewHolder(loadMoreView);
            return viewHolder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.history_item_content, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            // Reached only for positions below the footer, so the index always falls within
            // historyHelps.
            final WeightHistoryHelp historyHelp = historyHelps.get(position);
            if (historyHelp.getHeadEntity() != null) {
                recyclerViewHolder.headLayout.setVisibility(View.VISIBLE);
                recyclerViewHolder.headDataText.setText(historyHelp.getHeadEntity().getDate());
                recyclerViewHolder.headCompareText.setText(historyHelp.getHeadEntity().getCompreStr());
            } else {
                recyclerViewHolder.headLayout.setVisibility(View.GONE);
            }
            //底部分隔线
            if (historyHelp.isHaveBottomView()) {
                recyclerViewHolder.bottomView.setVisibility(View.VISIBLE);
            } else {
                recyclerViewHolder.bottomView.setVisibility(View.GONE);
            }

            if (historyHelp.getWeightEntity() != null) {
                recyclerViewHolder.itemLayout.setVisibility(View.VISIBLE);
                recyclerViewHolder.itemView.setTag(historyHelp);
                // The time string must have at least 16 characters. For a value laid out as
                // yyyy-MM-dd HH:mm, characters 5 to 9 give MM-dd and characters 11 to 15 give
                // HH:mm.
                recyclerViewHolder.dateText.setText(historyHelp.getWeightTime().substring(5, 10));
                recyclerViewHolder.timeText.setText(historyHelp.getWeightTime().substring(11, 16));
                recyclerViewHolder.weightText.setText(historyHelp.getWeight());
                String unit = StandardUtil.getWeightExchangeUnit(context);
                // A unit label longer than two characters is replaced by empty text rather than
                // shown.
                recyclerViewHolder.weightUnit.setText(unit.length() > 2 ? "" : unit);
                recyclerViewHolder.weightCompare.setText(historyHelp.getCompareWeight());
                recyclerViewHolder.axungeText.setText(historyHelp.getAxunge());
                recyclerViewHolder.axungeCompare.setText(historyHelp.getCompareAxunge());

                // Colours both differences from their text, using the rules in setCompareColor.
                setCompareColor(historyHelp.getCompareWeight(), recyclerViewHolder.weightCompare);
                setCompareColor(historyHelp.getCompareAxunge(), recyclerViewHolder.axungeCompare);
            } else {
                recyclerViewHolder.itemLayout.setVisibility(View.GONE);
            }

            // Listeners are attached even when a layout is hidden, and each gets the item for this
            // position.
            recyclerViewHolder.itemLayout.setOnClickListener(new ClickImp(historyHelp));
            recyclerViewHolder.headLayout.setOnClickListener(new ClickImp(historyHelp));
            recyclerViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemListener != null) {
                        // The weight entity is passed as stored and may be null for a header-only
                        // item.
                        itemListener.deleteWeight(historyHelp.getWeightEntity());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            // Picks the finished text once no more data is flagged, or the pull-up prompt
            // otherwise.
            if (noMoreData) {
                loadMoreViewHolder.tvLoadStatus.setText(R.string.loadOver);
            } else {
                loadMoreViewHolder.tvLoadStatus.setText(R.string.up_load_more);
            }
        }

    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLoadStatus;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            tvLoadStatus = (TextView) itemView.findViewById(R.id.tv_load_status);

        }
    }


    /**
     * The exact text "- -" means no comparison and is shown black. Any text containing a plus sign
     * gets the gain colour, and everything else gets the loss colour. A null string throws.
     */
    public void setCompareColor(String str, TextView textView) {
        if (str.equals("- -")) {
            textView.setTextColor(context.getResources().getColor(R.color.text_black));
        } else if (str.contains("+")) {
            textView.setTextColor(context.getResources().getColor(R.color.weight_add_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.weight_reduce_color));
        }

    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. Every other position falls back to the default
        // type, 0, which onCreateViewHolder treats as a content row.
        if (position == (getItemCount() - 1)) {
            return LOAD_MORE_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout headLayout, itemLayout;
        TextView headDataText, headCompareText, dateText, timeText, weightText, weightUnit, weightCompare, axungeText, axungeCompare, bottomView;

        public RecyclerViewHolder(View view) {
            super(view);
            headLayout = (LinearLayout) view.findViewById(R.id.headLayout);
            itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
            headDataText = (TextView) view.findViewById(R.id.headDataText);
            headCompareText = (TextView) view.findViewById(R.id.headCompareText);
            dateText = (TextView) view.findViewById(R.id.dateText);
            timeText = (TextView) view.findViewById(R.id.timeText);
            weightText = (TextView) view.findViewById(R.id.weightText);
            weightUnit = (TextView) view.findViewById(R.id.weightUnit);
            weightCompare = (TextView) view.findViewById(R.id.weightCompare);
            axungeText = (TextView) view.findViewById(R.id.axungeText);
            axungeCompare = (TextView) view.findViewById(R.id.axungeCompare);
            bottomView = (TextView) view.findViewById(R.id.bottomView);
        }

    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so a null or empty list still shows one footer row.
        return historyHelps != null ? (historyHelps.size() + 1) : 1;
    }

    /**
     * This does not notify the adapter; the caller must refresh the footer for the new text to
     * appear.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public class ClickImp implements View.OnClickListener {
        WeightHistoryHelp historyHelp;

        public ClickImp(WeightHistoryHelp historyHelp) {
            this.historyHelp = historyHelp;
        }

        @Override
        public void onClick(View view) {

            // The same class serves both layouts and picks its action from the clicked view's id.
            if (view.getId() == R.id.itemLayout) {
                Intent intent = new Intent(context, ReportPlusActivity.class);
                intent.putExtra("weight", historyHelp.getWeightEntity());
                // REORDER_TO_FRONT brings an existing ReportPlusActivity forward instead of
                // starting a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }

            if (view.getId() == R.id.headLayout) {
                // Only headLayout reaches this branch, and it is visible only when the head entity
                // is non-null.
                String time = historyHelp.getHeadEntity().getDate();
                if (itemListener != null) {
                    itemListener.hideMonth(time);
                }
            }
        }

    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        void deleteWeight(WeightEntity weightEntity);

        void hideMonth(String date);
    }

}
