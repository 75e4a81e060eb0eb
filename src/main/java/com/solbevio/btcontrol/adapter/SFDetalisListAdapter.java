/*
 * Lists the food or sport entries of one meal, followed by a trailing "add" row. getCount reserves
 * that extra row only when there are entries, and getView picks the add layout for the last
 * position and the item layout otherwise, filling item text from either a SubmitFoodEntity or a
 * SubmitSportEntity. Tapping the add row, and confirming the dialog opened by a long press on an
 * item, both report through SFCallback.clickTypePosition. Its boolean separates add (true, no
 * entity) from delete (false, with the entity). typePosition picks the add label and is passed
 * back unchanged.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.SimpleDialog;
import com.solbevio.code.code.listener.SFCallback;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.List;

public class SFDetalisListAdapter extends BaseAdapter {

    /**
     * Entries to show; the constructor stores the caller's list reference, so the caller's changes
     * appear on the next redraw.
     */
    private List<PutBase> putBases;
    private Context context;
    /**
     * Meal index 0–3 that selects the add-row label; it is also echoed back in every callback.
     */
    private int typePosition;
    private SFCallback callback;

    public SFDetalisListAdapter(Context context, List<PutBase> putBases,int typePosition,SFCallback callback) {
        this.context = context;
        this.putBases = putBases;
        this.typePosition = typePosition;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // With 3 entries this returns 4: positions 0–2 are entries and 3 is the add row. An empty
        // list returns 0, so no add row appears either.
        return putBases.size()==0 ? 0 : putBases.size()+1;
    }

    @Override
    public Object getItem(final int position) {
        return putBases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The last position is the add row. Both branches inflate a fresh view instead of reusing
        // convertView, so the two layouts never get mixed up.
        if (position == getCount()-1){
            convertView = LayoutInflater.from(context).inflate(R.layout.sf_detalis_add_layout, parent, false);
            TextView addText = (TextView) convertView.findViewById(R.id.addText);
            // Values 0–3 map to breakfast, lunch, supper and extra-meal labels; any other value
            // leaves the layout's own text.
            switch (typePosition){
                case 0: addText.setText(context.getResources().getString(R.string.sportAddBreakfast));break;
                case 1: addText.setText(context.getResources().getString(R.string.sportAddLunch));break;
                case 2: addText.setText(context.getResources().getString(R.string.sportAddSupper));break;
                case 3: addText.setText(context.getResources().getString(R.string.sportAddExtraMeal));break;
            }
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback!=null){
                        // true marks an add request, so no entity is sent.
                        callback.clickTypePosition(true,typePosition,null);
                    }
                }
            });
        }else {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sf_detalis_list_item, parent, false);

            params  = new RelativeLayout.LayoutParams(ViewUtil.dip2px(context,60.0f),ViewUtil.dip2px(context,60.0f));
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.kiloText = (TextView) convertView.findViewById(R.id.kiloText);
            convertView.setTag(holder);
            // final so the long-click listener below can capture this row's entry.
            final PutBase putBase = putBases.get(position);
            if (putBase instanceof SubmitFoodEntity){
                SubmitFoodEntity foodEntity = (SubmitFoodEntity) putBase;
                // Only the unit suffix is taken from the computed BiteUnit; the quantity and
                // calories come straight from the entity.
                BiteUnit biteUnit = FoodAndSportUtilis.getSubUnit(foodEntity.getUnit(),foodEntity.getQuantity(),foodEntity.getCalory());
                holder.contentText.setText(foodEntity.getName()+","+foodEntity.getQuantity()+biteUnit.getUnit());
                // The cast truncates the calories, e.g. 152.8 shows as 152 followed by the
                // kilocalorie string.
                holder.kiloText.setText((int)foodEntity.getCalory()+context.getString(R.string.sportKilocalorie));
            }else if (putBase instanceof SubmitSportEntity){
                SubmitSportEntity sportEntity = (SubmitSportEntity) putBase;
                holder.contentText.setText(sportEntity.getName()+","+sportEntity.getDuration()+context.getString(R.string.minute));
                holder.kiloText.setText(sportEntity.getCalory()+context.getString(R.string.sportKilocalorie));
            }
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(putBase);
                    // Returning false leaves the long press unconsumed, so normal click handling
                    // on the view can still run.
                    return false;
                }
            });
        }

        return convertView;
    }

    private RelativeLayout.LayoutParams params;
    private class ViewHolder {
        LinearLayout layout;
        TextView contentText;
        TextView kiloText;
    }

    /**
     * Opens a confirm dialog. Only a click on the view with id exitText reports the deletion of
     * the captured entry.
     */
    public void showDeleteDialog(final PutBase putBase){
        SimpleDialog simpleDialog = new SimpleDialog(context, R.string.reportDeleteTip, R.string.delete, R.string.weight_remind_canle);
        simpleDialog.showDialog();
        simpleDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.exitText && callback!=null){
                    // false marks a delete and carries the entry to remove.
                    callback.clickTypePosition(false,typePosition,putBase);
                }
            }
        });
    }
}
