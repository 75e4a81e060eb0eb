/*
 * Shows blood glucose help content under one fixed top view. Each object in the list is either a
 * String, which becomes a section heading, or a BGlucoseHelpEntity, shown with its title and
 * content. Position 0 always returns the top view inflated in the constructor; every later
 * position p shows objects.get(p - 1).
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.blood.BGlucoseHelpEntity;

import java.util.List;

/**
 * 血糖分类
 */
public class BGlucoseClassifyAdapter extends BaseAdapter {

    private Context mContext;
    private List<Object> objects;
    private View topView;

    public BGlucoseClassifyAdapter(Context mContext,List<Object> objects){
        this.mContext = mContext;
        this.objects = objects;
        // Inflated once and returned for position 0 on every call, so that row is never rebuilt.
        topView = LayoutInflater.from(mContext).inflate(R.layout.bglucose_classify_list_top,null);
    }

    @Override
    public int getCount() {
        // One extra row for the top view.
        return objects.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the top view itself rather than a data object.
        return position == 0 ? topView : objects.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position==0){
            return topView;
        }else {
            Object helpEntity = objects.get(position-1);
            // Heading rows are inflated anew each time; their views carry no tag.
            if (helpEntity instanceof String){
                String strText = (String) helpEntity;
                View view = LayoutInflater.from(mContext).inflate(R.layout.bglucose_classify_list_item_top,null);
                TextView strTextView = (TextView) view.findViewById(R.id.strText);
                strTextView.setText(strText);

                return view;
            }else {
                ViewHolder viewHolder;
                // Every item that is not a String is cast to BGlucoseHelpEntity.
                BGlucoseHelpEntity entity = (BGlucoseHelpEntity) helpEntity;

                // A recycled view is reused only when its tag is a ViewHolder; the top view and
                // heading rows have no such tag, so they fall through and a new entry view is
                // inflated.
                if (convertView!=null && convertView.getTag() instanceof ViewHolder){
                    viewHolder = (ViewHolder) convertView.getTag();
                }else {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.bglucose_classify_list_item,null);
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
                    viewHolder.contentText = (TextView) convertView.findViewById(R.id.contentText);
                    convertView.setTag(viewHolder);
                }

                viewHolder.titleText.setText(entity.getTitle());
                viewHolder.contentText.setText(entity.getContent());
                return convertView;
            }
        }

    }

    private class ViewHolder{
        TextView titleText;
        TextView contentText;
    }
}
