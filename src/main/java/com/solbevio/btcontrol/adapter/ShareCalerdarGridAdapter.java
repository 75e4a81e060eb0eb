package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

/**
 * Shows weight records in a grid, each with a reformatted time, a unit-converted weight, a fat
 * percentage or a dash placeholder, and one of three marker icons. setPartWeight stores copies of
 * two chosen records and refreshes the grid. getView then compares record ids to decide which icon
 * each cell shows.
 */
public class ShareCalerdarGridAdapter extends BaseAdapter {

    /**
     * Backing records passed in by the caller; the adapter keeps the reference and never copies or
     * changes the list.
     */
    private List<WeightEntity> weightEntities;
    private Context mContext;
    private WeightEntity checkEntity;
    private WeightEntity notCheckEntiy;

    public ShareCalerdarGridAdapter(Context context,List<WeightEntity> weightEntities){
        mContext=context;
        this.weightEntities=weightEntities;
    }

    /**
     * @describe:设置数据
     */

    public void setPartWeight(WeightEntity checkEntity,WeightEntity notCheckEntiy){
        // A null argument stays null. Otherwise the field holds what copy() returns, not the
        // caller's reference.
        this.checkEntity=checkEntity==null?checkEntity:(WeightEntity) checkEntity.copy();
        this.notCheckEntiy=notCheckEntiy==null?notCheckEntiy:(WeightEntity) notCheckEntiy.copy();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weightEntities.size();
    }

    @Override
    public WeightEntity getItem(int position) {
        return weightEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Recycled cells reuse the holder kept in the view's tag, so the view lookups run only
        // once per cell.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.share_calerdar_weight_item, parent, false);
            holder.timeText = view.findViewById(R.id.timeText);
            holder.weightValue = view.findViewById(R.id.weightValue);
            holder.axungeValue = view.findViewById(R.id.axungeValue);
            holder.checkImg = view.findViewById(R.id.checkImg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WeightEntity entity=weightEntities.get(position);
        // weight_time is parsed as "yyyy-MM-dd HH:mm:ss" and re-printed with the pattern stored in
        // the hour_minute string.
        holder.timeText.setText(TimeUtil.dateFormatChange(entity.getWeight_time(),"yyyy-MM-dd HH:mm:ss",mContext.getString(R.string.hour_minute)));
        holder.weightValue.setText(StandardUtil.getWeightExchangeValue(mContext, entity.getWeight(), entity.getScaleweight(),entity.getScaleproperty()));
        // Zero or negative fat values show "- -" instead of a percentage.
        if(entity.getAxunge()<=0){
            holder.axungeValue.setText("- -");
        }else{
            holder.axungeValue.setText(entity.getAxunge()+mContext.getString(R.string.percentage));
        }
        // The checked record is tested first, so if both stored records share an id the cell shows
        // the select icon.
        if(checkEntity!=null&&checkEntity.getId()==entity.getId()){
            holder.checkImg.setImageResource(R.mipmap.share_select_icon);
        }else if(notCheckEntiy!=null&&notCheckEntiy.getId()==entity.getId()){
            holder.checkImg.setImageResource(R.mipmap.share_not_select_icon);
        }else{
            holder.checkImg.setImageResource(R.mipmap.share_no_select);
        }
        return view;
    }

    private class ViewHolder {
        private TextView timeText,weightValue,axungeValue;
        private ImageView checkImg;
    }

}
