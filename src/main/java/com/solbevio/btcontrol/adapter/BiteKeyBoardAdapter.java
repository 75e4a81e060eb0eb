/*
 * Shows a list of BiteUnit entries as text cells and highlights one of them by its index in
 * select. The caller supplies units through setUnitList, which resets the highlight to the first
 * entry. The caller moves the highlight with setSelect before refreshing the host view, and reads
 * it back with getSelect to look up the chosen unit.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteUnit;

import java.util.ArrayList;
import java.util.List;

public class BiteKeyBoardAdapter extends BaseAdapter{
    private Context context;
    private List<BiteUnit> unitList;

    /**
     * Index of the highlighted cell. It is not checked against the list size, so an index past the
     * end highlights nothing.
     */
    private int select=0;

    public BiteKeyBoardAdapter(Context context){
        this.context=context;
        unitList=new ArrayList<>();
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
     * redraw. The list must not be null, because getCount calls size on it.
     */
    public void setUnitList(List<BiteUnit> unitList) {
        this.unitList = unitList;
        this.select=0;//只要list更新，那么默认选择第一个
    }


    @Override
    public int getCount() {
        return unitList.size();
    }

    @Override
    public Object getItem(int position) {
        return unitList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.food_sport_taglayout_item,parent,false);
            holder.text = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.text.setText(unitList.get(position).getUnit());


        // Both branches set a background because a recycled view still carries the drawable of the
        // position it showed before.
        if (select == position){
            holder.text.setBackgroundResource(R.drawable.foot_solid_corners_2);
        }else {
            holder.text.setBackgroundResource(R.drawable.gray_solid_corners_2);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView text;
    }
}
