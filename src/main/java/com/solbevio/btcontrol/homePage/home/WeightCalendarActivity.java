/*
 * Shows a monthly weight calendar with four views: daily average, morning, midday and evening.
 * Each view is numbered 1 to 4, and WeightTrendDataLogic loads that view's weight entries. A tab
 * click restyles the tab row in updateView and then rebuilds the calendar through
 * initCalendarData, which sets the date range, the per-day data map and a scroll listener. The
 * scroll listener stores the month the user last stopped on in the shared calendar field, so a tab
 * switch reopens the calendar at that month rather than at today. Back, the back button and taps
 * on the content area all close the screen through finishActivity.
 */
package com.solbevio.btcontrol.homePage.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solbevio.btcontrol.adapter.WeightCalendarCustomDayViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.home.weight.WeightCalendarDialog;
import com.solbevio.btcontrol.trend.WeightTrendDataLogic;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.WeightTrendTypeUtils;
import com.solbevio.code.model.WeightCalendarHelp;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * WeightCalendarActivity 体重日历class
 */
public class WeightCalendarActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "WeightCalendarActivity";
    private LinearLayout titleLayout, contentLayout;//标题布局
    private CalendarPickerView calendarView;
    private LinearLayout averagePerDayLl;//日均
    private LinearLayout morningLl;//早
    private LinearLayout afternoonLl;//中
    private LinearLayout eveningLl;//晚
    private TextView averagePerDayTv;//日均
    private TextView morningTv;//早
    private TextView afternoonTv;//中
    private TextView eveningTv;//晚
    private View averagePerDayVw;//日均
    private View morningVw;//早
    private View afternoonVw;//中
    private View eveningVw;//晚
    private LinearLayout weightCalendarBackLl;//返回按钮
    private LinearLayout weightCalendarTipsLl; //体重日历页面提示文本

    /**
     * Tab indices. updateView passes the matching literal 1 to 4 on to initCalendarData, which
     * hands the same number to getWeightCalendarData as the data type to load.
     */
    private static final int AVERAGEPERDAY_INDEX = 1;//日均
    private static final int MORNING_INDEX = 2;//早
    private static final int AFTERNOON_INDEX = 3;//中
    private static final int EVENING_INDEX = 4;//晚

    /**
     * Entries for the tab loaded last. initCalendarData reads the first element as the calendar's
     * start date, and an index outside 1 to 4 leaves the previous list in place.
     */
    private List<WeightEntity> allWeightAvg = null;

    /**
     * Adapter position of the last visible calendar row. It is refreshed when a touch scroll
     * starts and again when scrolling stops; flings leave it unchanged.
     */
    private int currentIndex;
    /**
     * Month to reopen on the next tab switch. It stays null until the first scroll settles and
     * survives initCalendarData calls, because only the scroll listener writes it.
     */
    private Calendar calendar;
    /**
     * Holds the most recently shown tips dialog; showTipsDilog builds a new one on every tap.
     */
    private WeightCalendarDialog weightCalendarDialog;

    /**
     * Logs a browse event and finds all views. It pads the title by the status bar height so the
     * title sits below the bar, wires the four tabs to updateView, and builds the daily average
     * calendar with isFist true so it opens at today.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobClicKUtils.calEvent(WeightCalendarActivity.this, "BROWSE_CALENDAR_EVENT");

        setContentView(R.layout.pop_weight_calendar_layout);

        titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 6);
        contentLayout = findViewById(R.id.contentLayout);
        calendarView = findViewById(R.id.calendarView);
        contentLayout.setOnClickListener(this);

        averagePerDayLl = findViewById(R.id.average_per_day_ll);
        morningLl = findViewById(R.id.morning_ll);
        afternoonLl = findViewById(R.id.afternoon_ll);
        eveningLl = findViewById(R.id.evening_ll);
        averagePerDayTv = findViewById(R.id.average_per_day_tv);
        morningTv = findViewById(R.id.morning_tv);
        afternoonTv = findViewById(R.id.afternoon_tv);
        eveningTv = findViewById(R.id.evening_tv);
        averagePerDayVw = findViewById(R.id.average_per_day_vw);
        morningVw = findViewById(R.id.morning_vw);
        afternoonVw = findViewById(R.id.afternoon_vw);
        eveningVw = findViewById(R.id.evening_vw);
        weightCalendarBackLl = findViewById(R.id.weight_calendar_back_ll);
        weightCalendarTipsLl = findViewById(R.id.weight_calendar_tips_ll);

        //日均
        averagePerDayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(AVERAGEPERDAY_INDEX);
            }
        });
        //早
        morningLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(MORNING_INDEX);
            }
        });
        //中
        afternoonLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(AFTERNOON_INDEX);
            }
        });
        //晚
        eveningLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateView(EVENING_INDEX);
            }
        });
        //返回
        weightCalendarBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        //体重日历tips提示
        weightCalendarTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown first, then the tip event is logged, on every tap of the
                // tips row.
                showTipsDilog();
                MobClicKUtils.calEvent(WeightCalendarActivity.this, "WEIGHT_TIP_EVENT");
            }
        });
        //初始化日历。
        initCalendarData(1, true);

    }

    //展示提示对话框
    private void showTipsDilog() {
        // setCancelable(false) stops Back and outside taps from dismissing the dialog, so the
        // close icon's cancel is the only way out.
        weightCalendarDialog = new WeightCalendarDialog(WeightCalendarActivity.this);
        weightCalendarDialog.setCancelable(false);
        weightCalendarDialog.weightCalendarTipsCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightCalendarDialog.cancel();
            }
        });
        weightCalendarDialog.show();
    }

    //更新布局
    private void updateView(int index) {

        // Each branch sets the chosen tab's label to calendar_title_text and shows its underline.
        // It sets the other three labels to calendar_title and hides their underlines with
        // INVISIBLE so the row keeps its layout, then reloads data for that index. An index
        // outside 1 to 4 changes nothing.
        if (AVERAGEPERDAY_INDEX == index) {
            averagePerDayTv.setTextColor(getResources().getColor(R.color.calendar_title_text));
            averagePerDayVw.setBackgroundColor(getResources().getColor(R.color.calendar_title_bottom));
            averagePerDayVw.setVisibility(View.VISIBLE);

            morningTv.setTextColor(getResources().getColor(R.color.calendar_title));
            morningVw.setVisibility(View.INVISIBLE);

            afternoonTv.setTextColor(getResources().getColor(R.color.calendar_title));
            afternoonVw.setVisibility(View.INVISIBLE);

            eveningTv.setTextColor(getResources().getColor(R.color.calendar_title));
            eveningVw.setVisibility(View.INVISIBLE);

            initCalendarData(1, false);
        } else if (MORNING_INDEX == index) {
            morningTv.setTextColor(getResources().getColor(R.color.calendar_title_text));
            morningVw.setBackgroundColor(getResources().getColor(R.color.calendar_title_bottom));
            morningVw.setVisibility(View.VISIBLE);

            averagePerDayTv.setTextColor(getResources().getColor(R.color.calendar_title));
            averagePerDayVw.setVisibility(View.INVISIBLE);

            afternoonTv.setTextColor(getResources().getColor(R.color.calendar_title));
            afternoonVw.setVisibility(View.INVISIBLE);

            eveningTv.setTextColor(getResources().getColor(R.color.calendar_title));
            eveningVw.setVisibility(View.INVISIBLE);
            initCalendarData(2, false);
        } else if (AFTERNOON_INDEX == index) {
            afternoonTv.setTextColor(getResources().getColor(R.color.calendar_title_text));
            afternoonVw.setBackgroundColor(getResources().getColor(R.color.calendar_title_bottom));
            afternoonVw.setVisibility(View.VISIBLE);

            morningTv.setTextColor(getResources().getColor(R.color.calendar_title));
            morningVw.setVisibility(View.INVISIBLE);

            averagePerDayTv.setTextColor(getResources().getColor(R.color.calendar_title));
            averagePerDayVw.setVisibility(View.INVISIBLE);

            eveningTv.setTextColor(getResources().getColor(R.color.calendar_title));
            eveningVw.setVisibility(View.INVISIBLE);
            initCalendarData(3, false);
        } else if (EVENING_INDEX == index) {
            eveningTv.setTextColor(getResources().getColor(R.color.calendar_title_text));
            eveningVw.setBackgroundColor(getResources().getColor(R.color.calendar_title_bottom));
            eveningVw.setVisibility(View.VISIBLE);

            afternoonTv.setTextColor(getResources().getColor(R.color.calendar_title));
            afternoonVw.setVisibility(View.INVISIBLE);

            morningTv.setTextColor(getResources().getColor(R.color.calendar_title));
            morningVw.setVisibility(View.INVISIBLE);

            averagePerDayTv.setTextColor(getResources().getColor(R.color.calendar_title));
            averagePerDayVw.setVisibility(View.INVISIBLE);
            initCalendarData(4, false);
        }
    }


    // initCalendarData初始化日历数据，滚动到对应日期并设置监听器。

    private void initCalendarData(int index, boolean isFist) {
        // Only indices 1 to 4 fetch new data, each through a fresh WeightTrendDataLogic built for
        // this call.
        if (1 == index) {
            allWeightAvg = new WeightTrendDataLogic(this).getWeightCalendarData(1);
        } else if (2 == index) {
            allWeightAvg = new WeightTrendDataLogic(this).getWeightCalendarData(2);
        } else if (3 == index) {
            allWeightAvg = new WeightTrendDataLogic(this).getWeightCalendarData(3);
        } else if (4 == index) {
            allWeightAvg = new WeightTrendDataLogic(this).getWeightCalendarData(4);
        }
        Date nearestDate;
        // With no entries, the start falls on the current time, the same moment the end is taken
        // from below.
        if (allWeightAvg == null || allWeightAvg.size() == 0) {
            nearestDate = new Date(System.currentTimeMillis());
        } else {
            // The first entry's weight_time, parsed as yyyy-MM-dd, becomes the earliest date
            // shown, so the range starts wherever the list's first element falls.
            nearestDate = new Date(TimeUtil.getTimestamp(allWeightAvg.get(0).getWeight_time(), "yyyy-MM-dd"));
        }

        HashMap<Date, WeightCalendarHelp> map = WeightTrendTypeUtils.getWeightCalendarAvgMap(this, allWeightAvg);
        // Despite the names, lastYear is the range start (the first entry's date) and nextYear the
        // end (the moment of this call). Both go to init as the minimum and maximum dates, along
        // with the per-day map built above.
        final Calendar nextYear = Calendar.getInstance();
        final Calendar lastYear = Calendar.getInstance();
        lastYear.setTime(nearestDate);
        Log.i("TAG", "+++开始时间：++" + lastYear.getTime() + "");
        Log.i("TAG", "+++结束时间：++" + nextYear.getTime() + "");
        //显示体重的日历
        calendarView.setCustomDayView(new WeightCalendarCustomDayViewAdapter());
        calendarView.init(lastYear.getTime(), nextYear.getTime(), map, true);
        // On first display the view scrolls to the end of the range, which is now. On a tab switch
        // it returns to the month saved by the scroll listener, or to now if the user has not
        // scrolled yet.
        if (isFist) {
            calendarView.scrollToDate(nextYear.getTime());
        } else {
            if (calendar == null) {
                calendarView.scrollToDate(nextYear.getTime());
            } else {
                calendarView.scrollToDate(calendar.getTime());
            }
        }

        // dateList holds one Date per month, stepping from the start date while it stays before
        // the end; each entry keeps the start's day and time. Example: a start on the 20th and an
        // end three months and five days later give four entries, for offsets 0 to 3 months.
        Date startDate = lastYear.getTime();
        Date endDate = nextYear.getTime();
        final Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        final List<Date> dateList = new ArrayList<>();
        while (c.getTime().before(endDate)) {
            dateList.add(c.getTime());
            c.add(Calendar.MONTH, 1);
        }
        //如果需要点击日期背景不变色，设置为true，如果需要变色设置为false
        calendarView.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {

            @Override
            public boolean onCellClicked(Date date) {
                // Returns true for every date, whichever cell was tapped.
                return true;
            }
        });

        // A new listener is set on each rebuild so it closes over this call's dateList. Only the
        // idle state saves a month.
        calendarView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        currentIndex = view.getLastVisiblePosition();
                        break;
                    case SCROLL_STATE_IDLE:
                        currentIndex = view.getLastVisiblePosition();
                        LogUtil.i("TAG", "++之后currentIndex+++" + currentIndex);
                        // An empty list would make every lookup below fail, so no month is saved.
                        if (dateList.size() <= 0) {
                            return;
                        }
                        // The last visible position maps to a month as follows: a position at or
                        // past the list size clamps to the final month, a positive one uses
                        // dateList[position - 1], and position 0 uses the first month. Example:
                        // with five months, position 3 saves dateList[2] and position 7 saves
                        // dateList[4].
                        if (dateList.size() <= currentIndex) {
                            calendar = Calendar.getInstance();
                            calendar.setTime(dateList.get(dateList.size() - 1));

                        } else if (currentIndex > 0) {
                            Date dateTime = dateList.get(currentIndex - 1);
                            calendar = Calendar.getInstance();
                            calendar.setTime(dateTime);
                        } else {
                            Date currentDateTime = dateList.get(currentIndex);
                            calendar = Calendar.getInstance();
                            calendar.setTime(currentDateTime);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * super.onBackPressed by default finishes the activity. The following finishActivity call adds
     * the alpha_out exit animation to that close.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    /**
     * Finishes, then calls overridePendingTransition with 0 for the entering screen and
     * R.anim.alpha_out for this one. The call comes right after finish so the animation applies to
     * this close.
     */
    public void finishActivity() {
        this.finish();
        this.overridePendingTransition(0, R.anim.alpha_out);
    }

    /**
     * Only contentLayout is registered with this listener in onCreate, so a tap on that area
     * closes the screen; the tab, back and tips rows have their own listeners.
     */
    @Override
    public void onClick(View view) {
        finishActivity();
    }
}
