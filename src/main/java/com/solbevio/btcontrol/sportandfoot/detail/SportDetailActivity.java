/*
 * Shows one day's calorie use: a pie chart and a matching list that split it into base metabolism
 * and each recorded sport, plus the sport, metabolism and total figures. The data arrives as an
 * ExerciseDietEntity in the launching Intent. initValue fills chartValues once, through
 * initChartData, and that same list then feeds both the pie chart and the list adapter, so both
 * show the same entries in the same order. An OnDetaiScrollListener toggles a "more" arrow while
 * rows remain below the visible part of the list.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ColorHelper;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.CircleView;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.chart.ChartValue;
import com.solbevio.code.view.chart.CustomPieChart;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportDetailActivity extends CommonActivity {


    class ViewHolder {

        ImageView back;
        ListView listView;
        FrameLayout headLL;
        CustomPieChart pieChart;
        ImageView moreArrow;
        CustomTextView totalValue;
        CustomTextView time;
        CustomTextView sportValue;
        CustomTextView metabolismValue;

    }

    private ViewHolder mHolder;
    private ExerciseDietEntity entity;


    /**
     * Filled once by initChartData and shared by the pie chart and the list adapter.
     */
    private List<ChartValue> chartValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sport);
        mHolder = new ViewHolder();
        mHolder.moreArrow = (ImageView) findViewById(R.id.detail_list_more);
        mHolder.totalValue = (CustomTextView) findViewById(R.id.detail_total_consume);
        mHolder.listView = (ListView) findViewById(R.id.detail_list);
        mHolder.pieChart = (CustomPieChart) findViewById(R.id.detail_pie_chart);
        mHolder.back = (ImageView) findViewById(R.id.detail_sport_back);
        mHolder.time = (CustomTextView) findViewById(R.id.detail_sport_time);
        mHolder.sportValue = (CustomTextView) findViewById(R.id.detail_sport_consume_value);
        mHolder.metabolismValue = (CustomTextView) findViewById(R.id.detail_metabolism_consume_value);
        mHolder.headLL = (FrameLayout) findViewById(R.id.detail_sport_head);
        mHolder.headLL.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        mHolder.back.setOnClickListener(this);
        // The arrow stays visible while the list's last row is not yet on screen.
        mHolder.listView.setOnScrollListener(new OnDetaiScrollListener(mHolder.moreArrow));

        initValue();

    }

    private void initValue() {
        entity = getIntent().getParcelableExtra("PutBase");
        // A null entity, or one with no sports, leaves the chart, list and text fields unfilled.
        if (entity != null && entity.getSports() != null && !entity.getSports().isEmpty()) {
            initChartData();
            mHolder.pieChart.setData(chartValues);
            mHolder.listView.setAdapter(new SportDetailAdpter());
            mHolder.sportValue.setText(entity.getExCalory() + "");
            mHolder.metabolismValue.setText(entity.getMetabolism() + "");
            // The parentheses make the two values combine before the empty-string concatenation
            // turns the result into text.
            mHolder.totalValue.setText((entity.getExCalory() + entity.getMetabolism()) + "");
            // Keeps the date part before the first space of measure_time and reformats it from
            // yyyy-MM-dd to yyyy/MM/dd.
            mHolder.time.setText(TimeUtil.dateFormatChange(entity.getMeasure_time().split(" ")[0], "yyyy-MM-dd", "yyyy/MM/dd"));

        }
    }


    /**
     * Adds metabolism first with color index 0, then each sport with index i + 1, so every entry
     * keeps a distinct color through the sort that follows.
     */
    private void initChartData() {
        List<SubmitSportEntity> sportEntities = entity.getSports();
        chartValues.add(new ChartValue(entity.getMetabolism(), getString(R.string.trendMetabolismRecord), ColorHelper.getColor(0)));
        for (int i = 0; i < sportEntities.size(); i++) {
            chartValues.add(new ChartValue(sportEntities.get(i).getCalory(), sportEntities.get(i).getName(), ColorHelper.getColor(i + 1)));
        }
        // Sorts from largest to smallest value, because rhs is compared against lhs. Metabolism
        // 1500 with sports 200 and 300 ends up ordered 1500, 300, 200, each keeping the color it
        // was given.
        Collections.sort(chartValues, new Comparator<ChartValue>() {
            @Override
            public int compare(ChartValue lhs, ChartValue rhs) {
                return Float.valueOf(rhs.getValue()).compareTo(Float.valueOf(lhs.getValue()));
            }
        });

    }


    /**
     * Closes the screen. The back button registered this activity as its click listener in
     * onCreate.
     */
    @Override
    protected void onOtherClick(View view) {
        finish();
    }

    class SportDetailAdpter extends BaseAdapter {

        /**
         * These row views are reassigned on every getView call; they only carry the row currently
         * being drawn.
         */
        private CircleView point;
        private CustomTextView name;
        private CustomTextView value;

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
            // Inflates a fresh row on every call and ignores convertView, so rows are not
            // recycled.
            View view = LayoutInflater.from(SportDetailActivity.this).inflate(R.layout.item_sport_detail, null);
            point = (CircleView) view.findViewById(R.id.item_sport_detail_point);
            name = (CustomTextView) view.findViewById(R.id.item_sport_detail_name);
            value = (CustomTextView) view.findViewById(R.id.item_sport_detail_value);
            point.setColor(chartValues.get(position).getColor());
            name.setText(chartValues.get(position).getTitle());
            // The int cast truncates the value, so 245.8 kilocalories shows as 245.
            value.setText(((int) chartValues.get(position).getValue()) + getString(R.string.sportKilocalorie));
            return view;
        }

    }
}
