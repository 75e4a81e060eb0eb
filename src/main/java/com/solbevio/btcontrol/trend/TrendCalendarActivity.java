/*
 * Lets the user pick a date range on a CalendarPickerView that runs from the first date in the
 * "haveDatas" extra up to now, with those data dates handed to the calendar. Each tap refreshes
 * the range text. The confirm button is enabled only when at least two dates are selected and some
 * of them have data. Confirming returns both the data dates and all selected dates as a RESULT_OK
 * result.
 */
package com.solbevio.btcontrol.trend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.adapter.TrendCustomDayViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.timessquare.CalendarPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrendCalendarActivity extends CommonActivity implements
		CalendarPickerView.OnDateSelectedListener {
	public static final String TAG = "TrendCalendarActivity";
	private CalendarPickerView calendarView;
	private CustomTextView dateText; // 日期文本
	private CustomTextView sureBto;
	
	/** 拥有的数据日期(有数据的时间点) */
	private List<Date> dates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_trend_calendar,getString(R.string.trendDateSelect));
		// The list must be non-empty, because initCalendarView reads its first element as the
		// earliest selectable date.
		dates = (List<Date>) getIntent().getSerializableExtra("haveDatas"); // 获取所有时间点
		calendarView = (CalendarPickerView) this
				.findViewById(R.id.calendarView);
		dateText = (CustomTextView) this.findViewById(R.id.dateText);
		sureBto = (CustomTextView) this.findViewById(R.id.sureBto);

		initCalendarView();

		sureBto.setOnClickListener(this);
	}

	/**
	 * 初始化CalendarView
	 * 
	 */
	private void initCalendarView() {
		Calendar minCalendar = Calendar.getInstance(); // 最小范围(就是总时间范围)
		minCalendar.setTime(dates.get(0));
		Calendar maxCalendar = Calendar.getInstance(); // 当前时间
		calendarView.setCustomDayView(new TrendCustomDayViewAdapter());// 自定义条件
		// Range mode makes the selection span the days between two taps, which is why the first
		// and last selected dates form the shown range.
		calendarView
				.init(minCalendar.getTime(), maxCalendar.getTime(), dates, null, false)
				.inMode(CalendarPickerView.SelectionMode.RANGE);

		// Opens on the current month rather than the earliest one.
		calendarView.scrollToDate(maxCalendar.getTime());
		calendarView.setOnDateSelectedListener(this);
	}

	@Override
	protected void onOtherClick(View v) {
		super.onOtherClick(v);
		// No view id is checked here, so any click that reaches this method runs the confirm
		// validation; sureBto is the only view registered in this class.
		ArrayList<Date> havaDatas = calendarView.getHaveDataSelectedDates();
		ArrayList<Date> allDatas = calendarView.getAllSelectedDates();

		// Fewer than two selected dates means there is no complete range. At two or more, a range
		// with no data dates is refused with its own hint.
		if(allDatas.size() < 2){
			showToast(R.string.trend_not_select_date_hint);
		}else if(allDatas.size() != 0 && havaDatas.size() == 0){
			showToast(R.string.trend_select_date_not_data);
		}else{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("selectDate", (Serializable) havaDatas);
			bundle.putSerializable("allSelectDate", (Serializable) allDatas);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			
			finish();
		}
		
	}

	@Override
	public void onDateClick(Date date) {
		List<Date> allDatas = calendarView.getAllSelectedDates();
		List<Date> havaDatas = calendarView.getHaveDataSelectedDates();
		if (allDatas.size() == 0) {
			sureBto.setEnabled(false);
			refreshDateText("");
		} else if (allDatas.size() == 1) {
			sureBto.setEnabled(false);
			refreshDateText(TimeUtil.parseTimes(allDatas.get(0).getTime(),
					"yyyy/MM/dd") + "~");
		} else {
			refreshDateText(TimeUtil.parseTimes(allDatas.get(0).getTime(),
					"yyyy/MM/dd")
					+ "~"
					+ TimeUtil.parseTimes(
							allDatas.get(allDatas.size() - 1).getTime(),
							"yyyy/MM/dd"));
			
			// With a full range, the button still stays disabled when none of the selected days
			// have data, which matches the check on confirm.
			sureBto.setEnabled(havaDatas.size() == 0 ? false : true);
		}
	}

	/**
	 * 刷新日期文本
	 * 
	 * @param text
	 */
	public void refreshDateText(String text) {
		dateText.setText(text);
	}
}
