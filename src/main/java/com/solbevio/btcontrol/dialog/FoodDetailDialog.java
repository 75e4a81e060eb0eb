/*
 * A dialog that shows one food detail: intake, goal and what remains, plus a pie chart and a list
 * of the items that make it up. update stores the FoodDetail and fills the labels. It then
 * rebuilds chartValues and sets a new list adapter; the chart and the adapter both read that same
 * list. Chart entries are sorted from largest to smallest, and every number shown goes through
 * keepOne for display rounding. Tapping the cancel icon or the outer frame closes the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.detail.OnDetaiScrollListener;
import com.solbevio.btcontrol.sportandfoot.help.FoodDetail;
import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.ColorHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.view.CircleView;
import com.solbevio.code.view.chart.ChartValue;
import com.solbevio.code.view.chart.CustomPieChart;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FoodDetailDialog extends BaseDialog implements View.OnClickListener {

    ViewHolder mHolder;
    FoodDetail value;
    /**
     * Shared by the pie chart and the list adapter; cleared and refilled on each update.
     */
    List<ChartValue> chartValues = new ArrayList<>();



    public FoodDetailDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_food_dialog, null);
        addView(view);
        mHolder = new ViewHolder();
        mHolder.layout = (FrameLayout) view.findViewById(R.id.item_detail_dialog_ll);
        mHolder.arrow = (ImageView) view.findViewById(R.id.detail_dialog_list_more);
        mHolder.name = (CustomTextView) view.findViewById(R.id.item_detail_dialog_name);
        mHolder.cancel = (ImageView) view.findViewById(R.id.item_detail_dialog_cancel);
        mHolder.intakeUnit = (CustomTextView) view.findViewById(R.id.item_detail_dialog_intake_unit);
        mHolder.goalUnit = (CustomTextView) view.findViewById(R.id.item_detail_dialog_goal_unit);
        mHolder.overplusUnit = (CustomTextView) view.findViewById(R.id.item_detail_dialog_overplus_unit);

        mHolder.intakeView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_intake);
        mHolder.goalView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_goal);
        mHolder.overplusView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_overplus);

        mHolder.listView = (ListView) view.findViewById(R.id.item_detail_dialog_list);
        mHolder.pieChart = (CustomPieChart) view.findViewById(R.id.item_detail_dialog_chart);

        mHolder.listView.setOnScrollListener(new OnDetaiScrollListener(mHolder.arrow));

        mHolder.cancel.setOnClickListener(this);
        mHolder.layout.setOnClickListener(this);
    }

    /**
     * Pads the outer frame, whose click also closes the dialog.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mHolder.layout.setPadding(left, top, right, bottom);
    }

    /**
     * The chart and the list are filled only here, from the FoodDetail passed in.
     */
    public void update(FoodDetail value) {
        this.value = value;
        String name = value.getName();
        String unit = value.getUnit();

        mHolder.name.setText(String.format(MyApplication.getContexts().getString(R.string.data_analysis), name));
        mHolder.intakeUnit.setText(String.format(MyApplication.getContexts().getString(R.string.today_input), unit));
        mHolder.goalUnit.setText(String.format(MyApplication.getContexts().getString(R.string.target), unit));
        mHolder.overplusUnit.setText(String.format(MyApplication.getContexts().getString(R.string.surplus), unit));

        mHolder.intakeView.setText(keepOne(value.getIntake()) + "");
          mHolder.goalView.setText(keepOne(value.getGoal()) + "");

        // The remaining amount is goal minus intake; a negative result means the goal was passed
        // and is drawn in red, e.g. goal 100 and intake 120 give -20.
        float overplus = value.getGoal() - value.getIntake();
        if(overplus<0){
            mHolder.overplusView.setTextColor(Color.RED);
        }else{
            mHolder.overplusView.setTextColor(context.getResources().getColor(R.color.black));
        }

        mHolder.overplusView.setText(keepOne(overplus) + "");

        // The chart comes first because it fills and sorts chartValues, which the new list adapter
        // then reads.
        initChart();
        initList();
    }

    private void initList() {
        mHolder.listView.setAdapter(new FoodDetailAdpter());
    }

    private void initChart() {
        initChartData();
        mHolder.pieChart.setHoleRadius(0);
        mHolder.pieChart.setData(chartValues);
    }

    private void initChartData() {
        List<FoodMicroelementEntity> values = value.getList();
        chartValues.clear();
        // Colors are assigned by position in the source list before sorting, so each color stays
        // with its item while rows are reordered by size.
        for (int i = 0; i < values.size(); i++) {
            chartValues.add(new ChartValue(value.getTotal(values.get(i)),getRealUnit(values.get(i)), ColorHelper.getColor(i)));
        }
        // Sorts in descending order by value, since o2 is compared against o1.
        Collections.sort(chartValues, new Comparator<ChartValue>() {
            @Override
            public int compare(ChartValue o1, ChartValue o2) {
                return Float.valueOf(o2.getValue()).compareTo(Float.valueOf(o1.getValue()));
            }
        });
    }

    /**
     * Builds a row title from the name, a comma, the quantity and the unit, e.g. name rice,
     * quantity 100 and unit g give "rice,100g". Any unit other than g or ml is parsed as JSON into
     * a BiteUnit, and its unit text is used instead.
     */
    private String getRealUnit(FoodMicroelementEntity foodModuleEntity) {
        StringBuilder sb = new StringBuilder();
        sb.append(foodModuleEntity.getName() + ",");
        sb.append(foodModuleEntity.getQuantity());
        if(foodModuleEntity.getUnit().equals("g")){
            sb.append(foodModuleEntity.getUnit());
        }else if(foodModuleEntity.getUnit().equals("ml")){
            sb.append(foodModuleEntity.getUnit());
        }else{
            BiteUnit unit = JsonMapper.fromJson(foodModuleEntity.getUnit(), BiteUnit.class);
            sb.append(unit.getUnit());
        }

        return sb.toString();
    }
    
    /**
     * Values whose text starts with '0' (0 up to just below 1) are cut after the first digit that
     * is neither '0' nor '.', keeping one significant digit: 0.0345 becomes 0.03, and 0.0 stays
     * 0.0. Other values, negatives included, are rounded to one decimal, e.g. 12.34 gives
     * round(123.4) = 123, then 12.3.
     */
    private float keepOne(float v) {
        String str = v + "";
        if (str.startsWith("0")) {
            char[] c = str.toCharArray();
            for(int i =0;i<c.length;i++){
                if(c[i]!='.'&&c[i]!='0'){
                    str = str.substring(0,i+1);
                    break;
                }
            }
            return Float.valueOf(str);
        } else {
            return 1f * Math.round(10f * v) / 10f * 1f;
        }
    }

    /**
     * Works on the dialog held by BaseDialog and does nothing when it is null; showDialog does the
     * same when showing.
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Lists chartValues in their sorted order, each row with its color dot, its title and its
     * rounded value.
     */
    class FoodDetailAdpter extends BaseAdapter {
        private CircleView point;
        private CustomTextView name;
        private CustomTextView valueView;

        @Override
        public int getCount() {
            return chartValues.size();
        }

        @Override
        public Object getItem(int position) {
            return chartValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sport_detail, null);
            point = (CircleView) convertView.findViewById(R.id.item_sport_detail_point);
            name = (CustomTextView) convertView.findViewById(R.id.item_sport_detail_name);
            valueView = (CustomTextView) convertView.findViewById(R.id.item_sport_detail_value);

            point.setColor(chartValues.get(position).getColor());
            name.setText(chartValues.get(position).getTitle());
            // The unit added is the FoodDetail's own unit, the same for every row.
            valueView.setText(keepOne(chartValues.get(position).getValue()) + value.getUnit());
            return convertView;
        }

    }

    class ViewHolder {
        FrameLayout layout;
        ImageView arrow;
        CustomTextView name;
        ImageView cancel;
        CustomTextView intakeUnit;
        CustomTextView goalUnit;
        CustomTextView overplusUnit;

        CustomTextView intakeView;
        CustomTextView goalView;
        CustomTextView overplusView;

        ListView listView;

        CustomPieChart pieChart;

    }
}
