package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solbevio.code.model.WeightCalendarHelp;

/**
 * A TimesSquare day cell that also shows whether the day has data (a tag view) and, in the
 * weight calendar, that day's weight in its colour. A picked day is drawn blue with white text,
 * the days inside a picked range light blue.
 */
public class CalendarCellView extends com.squareup.timessquare.CalendarCellView {
    private static final int[] STATE_RANGE_FIRST = {com.squareup.timessquare.R.attr.tsquare_state_range_first};
    private static final int[] STATE_RANGE_MIDDLE = {com.squareup.timessquare.R.attr.tsquare_state_range_middle};
    private static final int[] STATE_RANGE_LAST = {com.squareup.timessquare.R.attr.tsquare_state_range_last};

    private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
    private View dateTagView;
    private TextView weightTextView;

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xff4b8cdc));
        background.addState(STATE_RANGE_MIDDLE, new ColorDrawable(0xffbcd8f5));
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffdde9f7));
        background.addState(new int[0], new ColorDrawable(0x00000000));
        setBackground(background);
    }

    public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
        this.rangeState = rangeState;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        // Also called from the View constructor, before rangeState is set.
        if (rangeState == MonthCellDescriptor.RangeState.FIRST) {
            mergeDrawableStates(state, STATE_RANGE_FIRST);
        } else if (rangeState == MonthCellDescriptor.RangeState.MIDDLE) {
            mergeDrawableStates(state, STATE_RANGE_MIDDLE);
        } else if (rangeState == MonthCellDescriptor.RangeState.LAST) {
            mergeDrawableStates(state, STATE_RANGE_LAST);
        }
        return state;
    }

    /**
     * The view shown on days that have data; set by the day view adapter.
     */
    public void setDateTagView(View dateTagView) {
        this.dateTagView = dateTagView;
    }

    /**
     * The text view for the day's weight; set by the day view adapter.
     */
    public void setWeightTextView(TextView weightTextView) {
        this.weightTextView = weightTextView;
    }

    public void setDateTag(boolean haveData) {
        if (dateTagView != null) {
            dateTagView.setVisibility(haveData ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Colours the day number: today blue, days that cannot be picked or lie outside the month
     * grey, others dark; white whenever the day is picked.
     */
    public void setMonthTextViewColor(boolean isToday, boolean isSelectable, boolean isCurrentMonth) {
        TextView day = getDayOfMonthTextView();
        if (day == null) {
            return;
        }
        int color;
        if (isToday) {
            color = 0xff4b8cdc;
        } else if (!isSelectable || !isCurrentMonth) {
            color = 0xffc8c8c8;
        } else {
            color = 0xff333333;
        }
        day.setDuplicateParentStateEnabled(true);
        day.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xffffffff, color}));
    }

    /**
     * Shows the day's weight in its colour, or nothing for null.
     */
    public void setWeightTextHelp(WeightCalendarHelp help) {
        if (weightTextView == null) {
            return;
        }
        if (help == null) {
            weightTextView.setText("");
        } else {
            weightTextView.setText(help.getValue());
            weightTextView.setTextColor(ContextCompat.getColor(getContext(), help.getColor()));
        }
    }
}
