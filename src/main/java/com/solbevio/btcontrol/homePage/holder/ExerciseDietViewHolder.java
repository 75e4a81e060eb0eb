/*
 * Shows one day's calorie row: total intake, exercise calories, and a collapsible nested list with
 * a metabolism row followed by one row per calorie entry. refreshData loads the entity into
 * DetailAdapter, notifies it, then rewires the expand toggle and the row click for position p.
 * Expand state lives in two places: opneBt's Boolean tag (true means the next click opens) and
 * expansionPos, the last position whose toggle was clicked. A row bound to any other position is
 * collapsed. The adapter reports zero items while collapsed, and caloryList size plus one while
 * open.
 */
package com.solbevio.btcontrol.homePage.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * 饮食详情
 */
public class ExerciseDietViewHolder extends BaseHolder<PutBase> {

    private ViewHolder holder = new ViewHolder();
    /**
     * Last position whose expand toggle was clicked. It defaults to 0, and the tag starts true, so
     * a first bind at position 0 is already collapsed.
     */
    private int expansionPos;
    private Context context;
    protected OnHodlerItemLisenter itemlisenter;
    private DetailAdapter mDetailAdapter;
    /**
     * Suggest constants, indexed the same way as caloryList. Their order must match the order
     * setData adds values (getExCalory, getBfCalory, getLcCalory, getDnCalory, getSkCalory), and
     * there must be at least five of them.
     */
    private CaloryHelper.Suggest[] values;
    /**
     * Re-read from the account on every bind. DetailHolder uses its sex to pick suggestion text,
     * so it must be non-null once the list is opened.
     */
    private RoleInfo curRole;
    private int index;

    public ExerciseDietViewHolder(int res, ViewGroup root, int viewType, OnHodlerItemLisenter lister) {
        super(res, root, viewType);
        setOnHodlerItemLisenter(lister);
        values = CaloryHelper.Suggest.values();
        context = root.getContext();
        holder.itemBt = (LinearLayout) itemView.findViewById(R.id.item_diet_bt);
        holder.opneBt = (LinearLayout) itemView.findViewById(R.id.item_detail_open_bt);
        holder.arrow = (ImageView) itemView.findViewById(R.id.item_expantion_image);
        holder.expansion = (TextView) itemView.findViewById(R.id.item_expantion_text);
        holder.totalIntake = (TextView) itemView.findViewById(R.id.item_diet_value);
        holder.exCalory = (TextView) itemView.findViewById(R.id.item_exercise_value);
        // True means collapsed: the next click on opneBt opens the details.
        holder.opneBt.setTag(new Boolean(true));
        holder.detailListView = (RecyclerView) itemView.findViewById(R.id.item_calorie_details);

        holder.detailListView.setItemAnimator(new DefaultItemAnimator());
        holder.detailListView.setLayoutManager(new LinearLayoutManager(
                context, RecyclerView.VERTICAL, false));
        holder.detailListView.addItemDecoration(new RecyclerItemDecoration(context, 1,
                R.drawable.diet_detail_divider_bg));
        mDetailAdapter = new DetailAdapter();
        holder.detailListView.setAdapter(mDetailAdapter);
    }

    @Override
    public void refreshData(PutBase t, int p) {
        super.refreshData(t, p);

        curRole = Account.getInstance(context).getMainRoleInfo();

        // The cast requires every item bound to this holder to be an ExerciseDietEntity.
        ExerciseDietEntity exerciseDietEntitty = (ExerciseDietEntity) t;
        holder.totalIntake.setText(exerciseDietEntitty.getTotalIntake() + "");
        holder.exCalory.setText(exerciseDietEntitty.getExCalory() + "");

        // setData does not notify the adapter, so the visible rows are refreshed here.
        mDetailAdapter.setData(exerciseDietEntitty);
        mDetailAdapter.notifyDataSetChanged();

        // Runs after the adapter holds the new data, so collapsing here clears rows for the new
        // entity rather than the old one.
        expansiOnClick(exerciseDietEntitty, p);
        itemClick(exerciseDietEntitty, p);

    }

    private void itemClick(final ExerciseDietEntity exerciseDietEntitty, final int p) {
        holder.itemBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemlisenter != null) {
                    itemlisenter.onItemClick(v, p);
                }
            }
        });
    }

    private void expansiOnClick(final ExerciseDietEntity exerciseDietEntitty, int p) {
        // A view recycled to a different position is collapsed and its tag, text and arrow are
        // reset. When the same position is rebound, its current expanded state is kept.
        if (p != expansionPos) {
            mDetailAdapter.close();
            holder.opneBt.setTag(new Boolean(true));
            holder.expansion.setText(R.string.listExpansion);
            holder.arrow.setImageResource(R.mipmap.list_open_arrow);
        }
        holder.opneBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this position so rebinding it keeps the state chosen here.
                expansionPos = p;
                // The tag is read, then flipped. For example, the first click reads true, opens 6
                // rows (5 calories plus metabolism) and stores false; the next click reads false
                // and collapses.
                boolean tag = Boolean.parseBoolean(v.getTag().toString());
                v.setTag(new Boolean(!tag));

                if (tag) {
                    mDetailAdapter.open();
                    holder.expansion.setText(R.string.listPackUp);
                    holder.arrow.setImageResource(R.mipmap.list_close_arrow);
                } else {
                    mDetailAdapter.close();
                    holder.expansion.setText(R.string.listExpansion);
                    holder.arrow.setImageResource(R.mipmap.list_open_arrow);
                }
            }
        });
    }

    public void setOnHodlerItemLisenter(OnHodlerItemLisenter lister) {
        this.itemlisenter = lister;
    }

    private class ViewHolder {
        LinearLayout itemBt;
        LinearLayout opneBt;
        TextView expansion;
        ImageView arrow;
        TextView totalIntake;
        TextView exCalory;
        RecyclerView detailListView;
    }

    /**
     * The view type equals the position, so position 0 always creates a CalorieHolder and every
     * other position creates a DetailHolder; holders are never shared across positions.
     */
    class DetailAdapter extends RecyclerView.Adapter<BaseHolder> {

        private List<Integer> caloryList = new ArrayList<>();
        private int itemCount;
        private int metabolism;

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new CalorieHolder(R.layout.item_diet_calorie, parent, viewType);
            } else {
                return new DetailHolder(R.layout.item_exercise_diet_detail, parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            // Detail rows are shifted by one for the metabolism row: position 1 reads caloryList
            // index 0 with values[0].
            if (holder instanceof DetailHolder) {
                ((DetailHolder) holder).refreshData(caloryList, position - 1);
            } else if (holder instanceof CalorieHolder) {
                ((CalorieHolder) holder).refreshData(metabolism, 0);
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        public void open() {
            // The extra item is the metabolism row at position 0.
            itemCount = caloryList.size() + 1;
            notifyDataSetChanged();
        }

        public void close() {
            itemCount = 0;
            notifyDataSetChanged();
        }

        /**
         * Replaces the list with exactly five values in a fixed order that DetailHolder indexes in
         * parallel with values.
         */
        public void setData(ExerciseDietEntity evt) {
            caloryList.clear();
            caloryList.add(evt.getExCalory());
            caloryList.add(evt.getBfCalory());
            caloryList.add(evt.getLcCalory());
            caloryList.add(evt.getDnCalory());
            caloryList.add(evt.getSkCalory());
            metabolism = evt.getMetabolism();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    class DetailHolder extends BaseHolder<List<Integer>> {

        private ImageView iconView;
        private CustomTextView nameView;
        private CustomTextView suggest;
        private CustomTextView value;

        public DetailHolder(int res, ViewGroup root, int viewType) {
            super(res, root, viewType);
            iconView = (ImageView) itemView.findViewById(R.id.e_dd_image);
            nameView = (CustomTextView) itemView.findViewById(R.id.e_dd_name);
            suggest = (CustomTextView) itemView.findViewById(R.id.e_dd_suggest);
            value = (CustomTextView) itemView.findViewById(R.id.e_dd_value);
        }

        @Override
        public void refreshData(List<Integer> integers, int p) {
            super.refreshData(integers, p);
            // p is a caloryList index. values[p] supplies the icon, name and sex-specific
            // suggestion.
            iconView.setImageResource(values[p].getDrawableId());
            nameView.setText(values[p].getNameId());
            suggest.setText(values[p].getSuggest(curRole.getSex()));
            // The number is followed by the kilocalorie string; a value of 300 shows as 300 and
            // then that unit text.
            value.setText(String.valueOf(integers.get(p)) + context.getString(R.string.sportKilocalorie));
        }
    }


    class CalorieHolder extends BaseHolder<Integer> {

        private CustomTextView value;

        public CalorieHolder(int res, ViewGroup root, int viewType) {
            super(res, root, viewType);
            value = (CustomTextView) itemView.findViewById(R.id.diet_metabolism_value);
        }

        @Override
        public void refreshData(Integer integers, int p) {
            super.refreshData(integers, p);
            value.setText(integers + context.getString(R.string.sportKilocalorie));
        }
    }

}
