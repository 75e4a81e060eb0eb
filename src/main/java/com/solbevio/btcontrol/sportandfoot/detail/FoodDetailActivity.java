/*
 * Shows a per-nutrient breakdown of one day's food intake, built from a list of
 * FoodMicroelementEntity objects passed in the launching Intent. onCreate binds the header views
 * and calls initValue. initValue hands the list to FoodDetail.parse, reads the resulting
 * FoodDetail array into values, and attaches an adapter that draws one row per entry. Tapping a
 * row opens a shared FoodDetailDialog for that entry, or shows a toast when the entry has nothing
 * to list. The values array is shared by the adapter and the click listener.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.FoodDetailDialog;
import com.solbevio.btcontrol.sportandfoot.help.FoodDetail;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.chart.HorizontalLineChart;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class FoodDetailActivity extends CommonActivity {

    /**
     * Holds the screen-level views looked up once in onCreate.
     */
    class ViewHolder {

        ImageView back;
        ListView detailLL;
        FrameLayout headLL;
        CustomTextView time;
    }

    /**
     * Caches one list row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class DetailItemViewHolder {

        private CustomTextView nameView;
        private CustomTextView intakeView;
        private CustomTextView goalView;
        private CustomTextView overplusView;
        private HorizontalLineChart lineChart;
        private CustomTextView tip;

    }

    private ViewHolder mHolder;
    private ArrayList<FoodMicroelementEntity> entities;
    /**
     * Stays null when the Intent carries no entities; in that case no adapter is set and the list
     * stays empty.
     */
    private FoodDetail[] values;
    /**
     * One dialog per activity, created only when there is data; row clicks refill it through
     * update.
     */
    private FoodDetailDialog mFoodDetailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_food);
        mHolder = new ViewHolder();
        mHolder.detailLL = (ListView) findViewById(R.id.detail_food_ll);
        mHolder.back = (ImageView) findViewById(R.id.detail_food_back);
        mHolder.time = (CustomTextView) findViewById(R.id.detail_food_time);
        mHolder.headLL = (FrameLayout) findViewById(R.id.detail_food_head);
        // Pushes the header content below the status bar by padding its top with the status bar
        // height.
        mHolder.headLL.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        mHolder.back.setOnClickListener(this);
        initValue();
    }

    private void initValue() {
        // If the extra is missing or the list is empty, the rest of the screen keeps its layout
        // defaults.
        entities = getIntent().getParcelableArrayListExtra("FoodMicroelementEntity");
        if (entities != null && !entities.isEmpty()) {
            mFoodDetailDialog = new FoodDetailDialog(this);
            // The header's measured height minus 18dp (converted to pixels) is applied as the
            // dialog's top and bottom padding.
            int paddingHead = ViewUtil.getMeasureheight(mHolder.headLL) - ViewUtil.dip2px(this, 18);
            mFoodDetailDialog.setPadding(0, paddingHead, 0, paddingHead);
            // Takes the first entity's date, keeps the part before the first space, and reformats
            // it from yyyy-MM-dd to yyyy/MM/dd.
            mHolder.time.setText(TimeUtil.dateFormatChange(entities.get(0).getDate().split(" ")[0], "yyyy-MM-dd", "yyyy/MM/dd"));
            // parse must run before values() so that values() reads data built from these
            // entities.
            FoodDetail.parse(this, entities);
            values = FoodDetail.values();
            mHolder.detailLL.setAdapter(new FoodDetailAdapter());
            mHolder.detailLL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null or empty list counts as no data; the toast puts the entry's name into
                    // the foodDetailEmptyTip format string.
                    if (values[position].getList() == null || values[position].getList().isEmpty()) {
                        showToast(String.format(getString(R.string.foodDetailEmptyTip), values[position].getName()));
                    } else {
                        mFoodDetailDialog.update(values[position]);
                        mFoodDetailDialog.showDialog();
                    }
                }
            });
        }
    }

    /**
     * Closes the screen. The back button registered this activity as its click listener in
     * onCreate.
     */
    @Override
    protected void onOtherClick(View view) {
        finish();
    }

    class FoodDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailItemViewHolder holder;
            // A row is inflated only when the ListView has none to recycle; a reused row brings
            // its holder back through getTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(FoodDetailActivity.this).inflate(R.layout.item_detail_food, null);
                holder = new DetailItemViewHolder();
                holder.nameView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_name);
                holder.intakeView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_intake);
                holder.goalView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_goal);
                holder.overplusView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_overplus);
                holder.lineChart = (HorizontalLineChart) convertView.findViewById(R.id.item_detal_food_chart);
                holder.tip = (CustomTextView) convertView.findViewById(R.id.item_detal_food_tip);
                convertView.setTag(holder);
            } else {
                holder = (DetailItemViewHolder) convertView.getTag();
            }

            FoodDetail detail = values[position];
            // The tip line is hidden with GONE rather than INVISIBLE, so rows without a tip take
            // up no space for it.
            if (!TextUtils.isEmpty(detail.getTip())) {
                holder.tip.setVisibility(View.VISIBLE);
                holder.tip.setText(detail.getTip());
            } else {
                holder.tip.setVisibility(View.GONE);
            }
            holder.lineChart.setValue(detail.getIntake(), detail.getGoal(), detail.getColor());
            holder.nameView.setText(detail.getName());
            holder.intakeView.setText(keepOne(detail.getIntake()) + detail.getUnit());
            holder.goalView.setText(keepOne(detail.getGoal()) + detail.getUnit());
            // A positive overplus is what remains to the goal. A negative one means the goal was
            // exceeded: for goal 60 and intake 75 it is -15, shown in red as -15.0 followed by the
            // unit.
            float overplus = detail.getGoal() - detail.getIntake();
            if (overplus >= 0) {
                holder.overplusView.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.overplusView.setTextColor(Color.RED);
            }
            // The conditional's type is float, so an intake of zero or less shows 0.0 plus the
            // unit instead of the full goal.
            holder.overplusView.setText((detail.getIntake() <= 0 ? 0 : keepOne(overplus)) + detail.getUnit());

            return convertView;
        }

        /**
         * Rounds to one decimal place. For 12.36, 123.6 rounds to 124, and dividing by 10.0 gives
         * 12.4.
         */
        private float keepOne(float value) {
            return ((float) (Math.round(value * 10) / 10.0)) * 1.0f;
        }

    }
}
