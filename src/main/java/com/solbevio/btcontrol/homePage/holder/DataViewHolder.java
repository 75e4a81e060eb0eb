/*
 * Binds one health reading (blood glucose, blood pressure or weight) into a swipeable list row.
 * The constructor looks up each child view once and stores it in the inner ViewHolder. On every
 * bind, refreshData shows the layout that matches the entity's runtime class, fills in its values,
 * and rewires row click, delete and swipe callbacks so they report position p to the
 * OnHodlerItemLisenter. The index field remembers the last position whose swipe menu opened, so a
 * recycled row bound to any other position is closed. A weight reading with a negative fat value,
 * for a logged-in account, also gets an abnormal-data button that opens a tip dialog.
 */
package com.solbevio.btcontrol.homePage.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AbnomalDataTipDialog;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.Type.BGlucoseType;
import com.solbevio.code.model.Type.BPressType;
import com.solbevio.code.model.Type.BaseTypeEntity;
import com.solbevio.code.model.Type.WeightType;
import com.solbevio.code.view.complexlistview.BaseHolder;

public class DataViewHolder extends BaseHolder<BaseTypeEntity> {

    /**
     * Holds the child views found in the constructor, so refreshData does no view lookups.
     */
    private ViewHolder holder = new ViewHolder();
    private Context context;
    protected OnHodlerItemLisenter itemlisenter;
    /**
     * A 108dp square, converted to pixels once with the row's context and applied to the delete
     * button on every bind.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Last position whose swipe layout reported opened. It defaults to 0, so a row bound at
     * position 0 is not force-closed before any swipe has opened.
     */
    private int index;
    private AbnomalDataTipDialog mAbnomalDataTipDialog;


    public DataViewHolder(int res, ViewGroup root, int viewType, OnHodlerItemLisenter lister) {
        super(res, root, viewType);

        setOnHodlerItemLisenter(lister);
        context = root.getContext();
        params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(context, 108),
                ViewUtil.dip2px(context, 108));
        holder.abnormal = (ImageView) itemView.findViewById(R.id.fate_value_abnormal);
        holder.abnormalBt = (LinearLayout) itemView.findViewById(R.id.fate_value_abnormal_bt);

        holder.typeIcon = (ImageView) itemView.findViewById(R.id.typeIcom);
        holder.weightLayout = (LinearLayout) itemView.findViewById(R.id.weightLayout);
        holder.bGlucoseLayout = (LinearLayout) itemView.findViewById(R.id.bGlucoseLayout);
        holder.bGlucoseType = (TextView) itemView.findViewById(R.id.bGlucoseType);
        holder.bPressLayout = (LinearLayout) itemView.findViewById(R.id.bPressLayout);
        holder.weightValue = (TextView) itemView.findViewById(R.id.weightValue);
        holder.bGlucoseValue = (TextView) itemView.findViewById(R.id.bGlucoseValue);
        holder.sysValue = (TextView) itemView.findViewById(R.id.sysValue);
        holder.diaValue = (TextView) itemView.findViewById(R.id.diaValue);
        holder.time = (TextView) itemView.findViewById(R.id.home_type_time);
        holder.weightUnit = (TextView) itemView.findViewById(R.id.weight_unit);
        holder.fatValue = (TextView) itemView.findViewById(R.id.fate_value);


        holder.swipeItemLayout = itemView.findViewById(R.id.swipe_view);
        holder.deleteButton = itemView.findViewById(R.id.item_swipe_delete);

    }

    @Override
    public void refreshData(BaseTypeEntity t, final int p) {
        super.refreshData(t, p);

        holder.abnormalBt.setClickable(false);
        holder.abnormal.setVisibility(View.GONE);
        // Stored times use the "yyyy-MM-dd HH:mm:ss" pattern and only hour and minute are shown; a
        // time ending in 08:05:30 displays as 08:05.
        holder.time.setText(TimeUtil.dateFormatChange(t.getTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

        // Exactly one value layout is made visible. The others are INVISIBLE rather than GONE, so
        // they keep their space in the row. An entity of any other class leaves the layouts as the
        // previous bind set them.
        if (t instanceof BGlucoseType) {
            holder.bGlucoseLayout.setVisibility(View.VISIBLE);
            holder.weightLayout.setVisibility(View.INVISIBLE);
            holder.bPressLayout.setVisibility(View.INVISIBLE);

            holder.bGlucoseValue.setText(t.getBGlucoseValue() + "");
            holder.typeIcon.setImageResource(R.mipmap.bglucose_icon);
            holder.bGlucoseType.setText(((BGlucoseType) t).getDescription());
        } else if (t instanceof BPressType) {
            holder.bGlucoseLayout.setVisibility(View.INVISIBLE);
            holder.weightLayout.setVisibility(View.INVISIBLE);
            holder.bPressLayout.setVisibility(View.VISIBLE);

            holder.sysValue.setText(t.getBPressSysValue() + "");
            holder.diaValue.setText(t.getBPressDiaValue() + "");
            holder.typeIcon.setImageResource(R.mipmap.bpress_icon);

        } else if (t instanceof WeightType) {
            holder.bGlucoseLayout.setVisibility(View.INVISIBLE);
            holder.weightLayout.setVisibility(View.VISIBLE);
            holder.bPressLayout.setVisibility(View.INVISIBLE);

            holder.weightValue.setText(t.getWightValue() + "");
            holder.weightUnit.setText(String.format(context.getString(R.string.reportWeight),
                    StandardUtil.getWeightExchangeUnit(context)));
            // Zero and negative fat values both show the "- -" placeholder; only a positive value
            // is printed.
            holder.fatValue.setText(t.getFatValue() <= 0 ? "- -" : t.getFatValue() + "");
            holder.typeIcon.setImageResource(R.mipmap.weight_icon);

            // Only a strictly negative fat value, for a logged-in account, enables the abnormal
            // button; a zero value just shows the placeholder. The listener captures this bind's
            // p.
            if (t.getFatValue() < 0 && Account.getInstance(context).isAccountLogined()) {
                holder.abnormal.setVisibility(View.VISIBLE);
                holder.abnormalBt.setClickable(true);
                holder.abnormalBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weightDataAbnomal(p);
                    }
                });
            }
        }

        holder.deleteButton.setLayoutParams(params);
        // Listeners are replaced on every bind so the captured p always matches the position
        // currently shown.
        holder.swipeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemlisenter != null) {
                    itemlisenter.onItemClick(v, p);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu is closed before the delete is reported, so the recycled row does
                // not come back open.
                holder.swipeItemLayout.close();
                if (itemlisenter != null) {
                    itemlisenter.onItemDeleted(v, p);
                }
            }
        });

        // Open swipe state belongs to position index; any other position bound into this view is
        // closed.
        if (index != p) {
            holder.swipeItemLayout.close();
        }
        holder.swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout BGASwipeItemLayout) {
                // Recording p here is what lets a later bind of the same position keep its menu
                // open.
                index = p;
                if (itemlisenter != null) {
                    itemlisenter.onBGASwipeItemLayoutOpened(BGASwipeItemLayout);
                }
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout BGASwipeItemLayout) {
                if (itemlisenter != null) {
                    itemlisenter.onBGASwipeItemLayoutClosed(BGASwipeItemLayout);
                }
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout BGASwipeItemLayout) {
                if (itemlisenter != null) {
                    itemlisenter.onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout);
                }
            }
        });
    }

    /**
     * Each call builds a new dialog and replaces the previous reference. The dialog's click
     * reports onItemDeleted for the weight row's position, the same callback the swipe delete
     * button uses.
     */
    private void weightDataAbnomal(final int p) {
        mAbnomalDataTipDialog = null;
        mAbnomalDataTipDialog = new AbnomalDataTipDialog(context);
        mAbnomalDataTipDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemlisenter != null) {
                    itemlisenter.onItemDeleted(v, p);
                }
            }
        });
        mAbnomalDataTipDialog.showDialog();
    }

    /**
     * May be null; every callback checks for null before forwarding.
     */
    public void setOnHodlerItemLisenter(OnHodlerItemLisenter lister) {
        this.itemlisenter = lister;
    }


    private class ViewHolder {


        ImageView deleteButton;
        BGASwipeItemLayout swipeItemLayout;

        ImageView typeIcon;
        LinearLayout weightLayout;
        LinearLayout bGlucoseLayout;
        TextView bGlucoseType;
        LinearLayout bPressLayout;
        TextView weightValue;
        TextView bGlucoseValue;
        TextView sysValue;
        TextView diaValue;
        TextView time;
        TextView weightUnit;
        TextView fatValue;
        ImageView abnormal;
        LinearLayout abnormalBt;
    }
}
