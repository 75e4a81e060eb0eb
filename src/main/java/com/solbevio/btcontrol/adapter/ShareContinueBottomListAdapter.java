package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;

/**
 * Fills a fixed three-row table that compares two weight records, with weight1 in the before
 * column and weight2 in the after column. The rows show weight, fat and muscle in that order. Both
 * columns get the unit label from StandardUtil, and a null record shows "/" in its column. There
 * is no backing list, so getItem returns null.
 */
public class ShareContinueBottomListAdapter extends BaseAdapter {

    private WeightEntity weight1;
    private WeightEntity weight2;
    private Context context;


    public ShareContinueBottomListAdapter(Context context, WeightEntity weight1, WeightEntity weight2) {
        this.context = context;
        this.weight1 = weight1;
        this.weight2 = weight2;
    }

    @Override
    public int getCount() {
        // Always three rows, matching the three branches in getView.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated only when no recycled view arrives; later calls reuse the holder
            // kept in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_photo_continue_bottom_item, null);
            holder.beforWeight = (TextView) convertView.findViewById(R.id.beforWeight);
            holder.afterWeight = (TextView) convertView.findViewById(R.id.afterWeight);
            holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
            holder.unit1 = (TextView) convertView.findViewById(R.id.unit1);
            holder.unit2 = (TextView) convertView.findViewById(R.id.unit2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both unit labels are set on every bind, so a change in the unit setting shows on the
        // next redraw.
        holder.unit1.setText(StandardUtil.getWeightExchangeUnit(context));
        holder.unit2.setText(StandardUtil.getWeightExchangeUnit(context));
        // Position picks the measure: 0 is weight, 1 is fat and 2 is muscle. Each branch formats
        // the value through that record's own getter with the context.
        if (position == 0) {
            holder.typeName.setText(R.string.weight);
            holder.beforWeight.setText(weight1 != null ? weight1.getWeightText(context) : "/");
            holder.afterWeight.setText(weight2 != null ? weight2.getWeightText(context) : "/");
        } else if (position == 1) {
            holder.typeName.setText(R.string.axunge);
            holder.beforWeight.setText(weight1 != null ? weight1.getAxungeWeightText(context) : "/");
            holder.afterWeight.setText(weight2 != null ? weight2.getAxungeWeightText(context) : "/");
        } else if (position == 2) {
            holder.typeName.setText(R.string.muscle);
            holder.beforWeight.setText(weight1 != null ? weight1.getMuscleWeightText(context) : "/");
            holder.afterWeight.setText(weight2 != null ? weight2.getMuscleWeightText(context) : "/");
        }
        return convertView;
    }

    private class ViewHolder {

        TextView typeName;
        TextView beforWeight;
        TextView afterWeight;
        TextView unit1;
        TextView unit2;

    }
}
