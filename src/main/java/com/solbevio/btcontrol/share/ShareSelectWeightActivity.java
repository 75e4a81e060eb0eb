/*
 * Lets the user pick a "before" and an "after" weight record from a calendar of days that have
 * measurements. Tapping a day loads that day's records, sorted, into a one-row horizontal grid.
 * Tapping a grid cell assigns the record to whichever side is active, as tracked by isSelectNow
 * and switched by the two side layouts. The entities field must stay in step with the grid
 * adapter, because onItemClick looks up cells by position. The confirm button checks the pair and
 * returns it through the BEFORE_TAG and AFTER_TAG extras.
 */
package com.solbevio.btcontrol.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.adapter.ShareCalerdarGridAdapter;
import com.solbevio.btcontrol.adapter.TrendCustomDayViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.trend.WeightTrendDataLogic;
import com.solbevio.code.code.util.SharePutBaseEntityComparable;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.timessquare.CalendarPickerView;
import com.solbevio.community.Utils.AnimaUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ShareSelectWeightActivity extends SimpleActivity implements CalendarPickerView.OnDateSelectedListener, AdapterView.OnItemClickListener {

    public static final String BEFORE_TAG = "beforeWeight";
    public static final String AFTER_TAG = "afterWeight";
    public static final String SELECT_SINGE = "selectSingle";
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.sureImg)
    ImageView sureImg;
    @BindView(R.id.closeImg)
    ImageView closeImg;
    @BindView(R.id.calendarView)
    CalendarPickerView calendarView;
    @BindView(R.id.weightText)
    TextView weightText;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.beforeLayout)
    LinearLayout beforeLayout;
    @BindView(R.id.beforeTag)
    View beforeTag;
    @BindView(R.id.afterLayout)
    LinearLayout afterLayout;
    @BindView(R.id.afterTag)
    View afterTag;
    @BindView(R.id.beforeData)
    TextView beforeData;
    @BindView(R.id.beforeWeightValue)
    TextView beforeWeightValue;
    @BindView(R.id.afterData)
    TextView afterData;
    @BindView(R.id.afterWeight1Value)
    TextView afterWeight1Value;
    @BindView(R.id.bottomImg)
    ImageView bottomImg;
    /**
     * selectNowEntity is the "after" side and selectBeforEntity the "before" side; either may be
     * null.
     */
    private WeightEntity selectNowEntity, selectBeforEntity;
    private WeightTrendDataLogic logic;
    /**
     * False means the "before" side is receiving grid taps. That is the starting state.
     */
    private boolean isSelectNow = false;
    private ShareCalerdarGridAdapter adapter;
    private boolean canSelectSingle = false;
    private List<WeightEntity> entities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select_weight);
        ButterKnife.bind(this);
        logic = new WeightTrendDataLogic(this);
        selectBeforEntity = getIntent().getParcelableExtra(BEFORE_TAG);
        selectNowEntity = getIntent().getParcelableExtra(AFTER_TAG);
        canSelectSingle = getIntent().getBooleanExtra(SELECT_SINGE, false);
        // The day is taken from the text before the first space of the before record's time, so
        // the calendar opens on and loads the day of the preselected before record.
        Date date = selectBeforEntity == null ? null : new Date(TimeUtil.getTimestamp(selectBeforEntity.getWeight_time().split(" ")[0], "yyyy-MM-dd"));
        // The calendar must be initialised before onDateClick fills the grid for the preselected
        // day.
        initCalendarView(date);
        if (date != null) {
            onDateClick(date);
        }
        setCheckChangeState();
        refreshWeight();
        AnimaUtil.arrawUpAnim(bottomImg);
    }

    private void initCalendarView(Date date) {

        weightText.setText(getString(R.string.reportWeight, StandardUtil.getWeightExchangeUnit(this)));

        List<Date> datesList = logic.getAllWeightDate();
        Calendar minCa = Calendar.getInstance();
        // The first listed weight date becomes the earliest selectable day, and the current time
        // the latest. An empty list would throw at get(0).
        minCa.setTime(datesList.get(0));
        Calendar maxCa = Calendar.getInstance();

        calendarView.setCustomDayView(new TrendCustomDayViewAdapter());
        calendarView.init(minCa.getTime(), maxCa.getTime(), datesList, date, false).inMode(CalendarPickerView.SelectionMode.SINGLE);
        // With nothing preselected, the calendar scrolls to today.
        calendarView.scrollToDate(date == null ? maxCa.getTime() : date);
        calendarView.setOnDateSelectedListener(this);
    }

    @OnClick({
            R.id.closeImg,
            R.id.sureImg,
            R.id.beforeLayout,
            R.id.afterLayout
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeImg:
                onFinish(view);
                break;
            case R.id.sureImg:
                // In single mode, one side is enough. When both sides are set, they must still be
                // in order.
                if (canSelectSingle) {
                    if (selectBeforEntity == null && selectNowEntity == null) {
                        showToast(R.string.share_data_not_full);
                    } else if (selectBeforEntity != null && selectNowEntity != null && TimeUtil.getTimestamp(selectBeforEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss") > TimeUtil.getTimestamp(selectNowEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss")) {
                        showToast(R.string.share_after_data_small);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(BEFORE_TAG, selectBeforEntity);
                        intent.putExtra(AFTER_TAG, selectNowEntity);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else if (selectBeforEntity == null || selectNowEntity == null) {
                    showToast(R.string.share_data_not_full);
                } else if (TimeUtil.getTimestamp(selectBeforEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss") > TimeUtil.getTimestamp(selectNowEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss")) {
                    showToast(R.string.share_after_data_small);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(BEFORE_TAG, selectBeforEntity);
                    intent.putExtra(AFTER_TAG, selectNowEntity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.beforeLayout:
                // Switching sides moves the highlight and reorders the pair passed to the adapter;
                // no selection is changed.
                isSelectNow = false;
                setCheckChangeState();
                setPartWeight();
                break;
            case R.id.afterLayout:
                isSelectNow = true;
                setCheckChangeState();
                setPartWeight();
                break;
        }
    }

    public void setCheckChangeState() {
        if (isSelectNow) {
            afterData.setEnabled(true);
            afterWeight1Value.setEnabled(true);
            // INVISIBLE keeps the marker's space, so the layout does not shift when the active
            // side changes.
            afterTag.setVisibility(View.VISIBLE);
            beforeData.setEnabled(false);
            beforeWeightValue.setEnabled(false);
            beforeTag.setVisibility(View.INVISIBLE);
        } else {
            afterData.setEnabled(false);
            afterWeight1Value.setEnabled(false);
            afterTag.setVisibility(View.INVISIBLE);
            beforeData.setEnabled(true);
            beforeWeightValue.setEnabled(true);
            beforeTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDateClick(Date date) {
        // Replaces entities with that day's records. The sort fixes the cell order that
        // onItemClick indexes into.
        entities = logic.findDayWeightEntity(TimeUtil.getDateToString(date, "yyyy-MM-dd"));
        Collections.sort(entities, new SharePutBaseEntityComparable());
        setGridView(entities);
    }

    private void setGridView(List<WeightEntity> entities) {
        int name_count = entities.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each record takes a 60dp column, with 5dp gaps between columns, all converted to pixels.
        // For example, 3 records at density 2.0 give 3·60·2 + 2·5·2 = 380px.
        int gridviewWidth = (int) ((60 * (name_count)) * density + (name_count - 1) * 5 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (60 * density));
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per record keeps every cell in a single row, which the horizontal scroll view
        // then pans.
        gridView.setNumColumns(name_count);
        gridView.setHorizontalSpacing((int) (5 * density));
        // The new adapter has to exist before setPartWeight, otherwise the highlight would go to
        // the old one.
        adapter = new ShareCalerdarGridAdapter(this, entities);
        gridView.setAdapter(adapter);
        setPartWeight();
        scrollToEnd();
        gridView.setOnItemClickListener(this);
    }

    private void scrollToEnd() {
        // Posting defers the scroll until after the new grid width has been laid out.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    // The scroll offset is the grid's overflow, clamped to 0. For example, a 380px
                    // grid in a 300px viewport scrolls by 80px to its right end.
                    int off = gridView.getMeasuredWidth() - scrollview.getWidth();
                    if (off < 0) {
                        off = 0;
                    }
                    scrollview.scrollTo(off, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        WeightEntity entity = entities.get(i);
        if (isSelectNow) {
            // A record already chosen for the other side, matched by id, is ignored, so the same
            // record cannot be both before and after.
            if (selectBeforEntity != null && entity.getId() == selectBeforEntity.getId()) {
                return;
            }
            selectNowEntity = entity;
        } else {
            if (selectNowEntity != null && entity.getId() == selectNowEntity.getId()) {
                return;
            }
            selectBeforEntity = entity;
        }
        setPartWeight();
        refreshWeight();
    }

    public void setPartWeight() {
        if (adapter != null) {
            // The adapter receives the active side's record first and the other side's second. A
            // null adapter means no day has been loaded yet.
            adapter.setPartWeight(this.isSelectNow ? selectNowEntity : selectBeforEntity, isSelectNow ? selectBeforEntity : selectNowEntity);
        }
    }

    public void refreshWeight() {
        // A null side keeps whatever its text views already show.
        if (selectNowEntity != null) {
            afterData.setText(TimeUtil.dateFormatChange(selectNowEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            // The displayed weight is the record's weight text followed by the unit from
            // StandardUtil.
            afterWeight1Value.setText(selectNowEntity.getWeightText(this) + StandardUtil.getWeightExchangeUnit(this));
        }
        if (selectBeforEntity != null) {
            beforeData.setText(TimeUtil.dateFormatChange(selectBeforEntity.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            beforeWeightValue.setText(selectBeforEntity.getWeightText(this) + StandardUtil.getWeightExchangeUnit(this));
        }
    }
}
