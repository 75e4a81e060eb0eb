/*
 * Fills RecyclerView rows from a list of weight records, each row showing the time of day, one
 * metric value and that metric's unit label. The metric is fixed for the whole adapter by the type
 * string passed to the constructor. onCreateViewHolder inflates the row layout and wraps it in a
 * holder that finds the three text views once. onBindViewHolder then reads the entity at the row's
 * position and writes into those cached views.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

public class TrendDetalisRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WeightEntity> entities;
    /**
     * Recognised values are "weight", "fat", "muscle", "water", "bone" and "metabolism". For any
     * other string, onBindViewHolder sets only the time, so the value and unit views keep whatever
     * text they already hold.
     */
    private String currType;



    public TrendDetalisRecyclerViewAdapter(Context context,List<WeightEntity> entities,String currType){
        this.context = context;
        this.entities = entities;
        this.currType = currType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_recyclerview_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        WeightEntity weightEntity = entities.get(position);
        // The stored timestamp, in the pattern yyyy-MM-dd HH:mm:ss, is reformatted to HH:mm, so a
        // row shows only hour and minute. Several readings from different days can therefore show
        // the same time text.
        myViewHolder.timeText.setText(TimeUtil.dateFormatChange(weightEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        if ("weight".equals(currType)) {
            // Weight is the only metric passed through StandardUtil, together with the scale
            // weight and scale property. Its label is built by inserting the current weight unit
            // into the reportWeight format string.
            myViewHolder.valueText.setText("" + StandardUtil.getWeightExchangeValue(context, weightEntity.getWeight(), weightEntity.getScaleweight(), weightEntity.getScaleproperty()));
            myViewHolder.unitText.setText(String.format(context.getString(R.string.reportWeight), StandardUtil.getWeightExchangeUnit(context)));
        } else if ("fat".equals(currType)) {
            myViewHolder.valueText.setText("" + weightEntity.getAxunge());
            myViewHolder.unitText.setText(context.getString(R.string.reportAxunge));
        } else if ("muscle".equals(currType)) {
            myViewHolder.valueText.setText("" + weightEntity.getMuscle());
            myViewHolder.unitText.setText(context.getString(R.string.reportMuscle));
        } else if ("water".equals(currType)) {
            myViewHolder.valueText.setText("" + weightEntity.getWater());
            myViewHolder.unitText.setText(context.getString(R.string.reportWater));
        } else if ("bone".equals(currType)) {
            myViewHolder.valueText.setText("" + weightEntity.getBone());
            // The bone label is formatted with the current weight unit, as for weight, while its
            // value is shown as the stored field.
            myViewHolder.unitText.setText(String.format(context.getString(R.string.reportBone), StandardUtil.getWeightExchangeUnit(context)));
        } else if ("metabolism".equals(currType)) {
            myViewHolder.valueText.setText("" + weightEntity.getMetabolism());
            // The metabolism label joins two separate string resources with no separator between
            // them.
            myViewHolder.unitText.setText(context.getString(R.string.detailCalorie)+context.getString(R.string.sportKilocalorie2));
        }
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list held by reference, so changes to that list show up
        // after the adapter is notified.
        return entities.size();
    }

    /**
     * Caches the three text views of a row so that binding does not repeat findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView valueText;
        private TextView unitText;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView)itemView.findViewById(R.id.timeText);
            valueText = (TextView)itemView.findViewById(R.id.valueText);
            unitText = (TextView)itemView.findViewById(R.id.unitText);
        }
    }
}
