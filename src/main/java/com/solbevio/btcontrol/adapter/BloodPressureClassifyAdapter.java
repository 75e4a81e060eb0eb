/*
 * Lists the blood pressure levels from two parallel string-array resources, pairing each name with
 * the range at the same index. Both arrays are read once when the adapter is built. Each row
 * reuses a recycled view through the holder kept in its tag.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

/**
 * 血压分类: one row per blood pressure level, its name and its systolic / diastolic range, in the
 * order of AddBloodUtilis.getBPressLevel.
 */
public class BloodPressureClassifyAdapter extends BaseAdapter {

    private Context mContext;
    private String[] names;
    private String[] ranges;

    public BloodPressureClassifyAdapter(Context mContext) {
        this.mContext = mContext;
        names = mContext.getResources().getStringArray(R.array.bpress_level_names);
        // The ranges array is indexed by the same positions as names, so it needs at least as many
        // entries as names or getView throws.
        ranges = mContext.getResources().getStringArray(R.array.bpress_level_ranges);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the rows never change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent for its layout params but not attached, because the list
            // attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bpress_classify_list_item, parent, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            viewHolder.rangeText = (TextView) convertView.findViewById(R.id.rangeText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(names[position]);
        viewHolder.rangeText.setText(ranges[position]);
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView rangeText;
    }
}
