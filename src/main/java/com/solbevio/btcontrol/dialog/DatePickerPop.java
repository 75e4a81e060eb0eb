/*
 * Shows a full-screen month calendar in a popup and marks which days of the displayed month have
 * records. The constructor inflates the layout and links the MonthView to the caller's listener
 * and to this popup, then runs the query for the current month right away. Each month change from
 * the MonthView replaces calendar and repeats the query, and the resulting list goes back to the
 * MonthView. showAsDropDown dims the activity's decor view to 0.3 alpha, while showAtLocation and
 * dismissal set it back to 1.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.sportandfoot.FoodAndSportLogic;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerPop extends PopupWindow implements PopupWindow.OnDismissListener,
        View.OnClickListener, MonthView.OnDateSelectedListener {

    public final static String TYPE1 = "food";
    public final static String TYPE2 = "exercise";
    public final static String TYPE3 = "food,exercise";

    private Context mContext;
    private View decorView;
    private MonthView datePicker;
    private FoodAndSportLogic foodAndSportLogic;
    private Calendar calendar;
    /**
     * Type string passed unchanged to every getCheckDate query.
     */
    private String currType;

    public DatePickerPop(Activity context, String type, MonthView.OnDateSelectedListener listener) {
        super(context);
        this.mContext = context;
        this.foodAndSportLogic = new FoodAndSportLogic(mContext);
        this.currType = type;
        // 0x7E000000 is black at alpha 0x7E, a translucent backdrop behind the calendar.
        this.setBackgroundDrawable(new ColorDrawable(0x7E000000));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        decorView = context.getWindow().getDecorView();
        setOnDismissListener(this);
        View contentView = LayoutInflater.from(context).inflate(R.layout.date_picker_pop_layout, null);
        this.setContentView(contentView);
        datePicker = (MonthView) contentView.findViewById(R.id.datePicker);
        // The caller's listener is registered first; this popup is registered second as the month
        // listener and also as the click listener that dismisses it.
        datePicker.setmDateSelectedListener(listener);
        datePicker.setmMonthDateSelectListener(this);
        datePicker.setDissListener(this);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Starts from the current time so the first query covers the current month.
        calendar = Calendar.getInstance();
        getMonthCheckDay();

    }

    /**
     * Places the popup's top-left corner at the right edge of dropView, level with its top, in
     * screen coordinates.
     */
    public void showPop(View dropView) {
        int[] location = new int[2];
        dropView.getLocationOnScreen(location);
        this.showAtLocation(dropView, Gravity.NO_GRAVITY,
                location[0] + dropView.getWidth(),
                location[1]);
    }

    private void setAlpha(float a) {
        decorView.setAlpha(a);
    }

    /**
     * Unlike the drop-down variants, this keeps the decor view fully opaque; showPop goes through
     * here.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setAlpha(1f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setAlpha(0.3f);
    }

    /**
     * Restores the opacity that the drop-down show methods lowered.
     */
    @Override
    public void onDismiss() {
        setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * The stored calendar is replaced before the query so the date range follows the newly shown
     * month.
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        this.calendar = calendar;
        getMonthCheckDay();
    }

    //获取当月是否有数据
    public void getMonthCheckDay() {
        String beginDate = getFirstDay(TimeUtil.parseTimes(calendar.getTimeInMillis(), "yyyy-MM-dd")) + " 00:00:00";
        String endDate = getLastDay(TimeUtil.parseTimes(calendar.getTimeInMillis(), "yyyy-MM-dd")) + " 00:00:00";
        foodAndSportLogic.getCheckDate(currType, TimeUtil.getTimestamp(beginDate),
                TimeUtil.getTimestamp(endDate),
                new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String error, int errorCode) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The response is cast to a raw List and handed to the MonthView as is.
                        List letters = (List) response;
                        datePicker.setCheckDate(letters);
                    }
                });
    }

    /*
  *输入日期的格式年月日
  */
    public String getLastDay(String paramTime){

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(paramTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adds one month and then sets the day to 1, so the result is the first day of the
        // following month, e.g. any June day gives July 1 in yyyy-MM-dd form.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);	//加一个月
        calendar.set(Calendar.DATE, 1);		//设置为该月第一天
        String lastDay = sdf.format(calendar.getTime());
        return lastDay;
    }

    /*
    *输入日期的格式年月日
    */
    public String getFirstDay(String paramTime){

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(paramTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Keeps the year and month and resets the day to 1, e.g. any June day gives June 1.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);		//设置为该月第一天
        String lastDay = sdf.format(calendar.getTime());
        return lastDay;
    }
}
