/*
 * Prepares data for trend charts by writing an x position into each weight, blood glucose or blood
 * pressure entity, building the XHelpEntity axis labels, and computing the start and end millis of
 * the query window. A day section of 7 or 28 selects day-based labels and windows, and 12 selects
 * week-based ones built from TimeUtil.getWeeks. The label, window and position methods for one
 * chart should therefore get the same section. Weight types use one fixed order of eight entries,
 * shared by getWeightTypeStr and the two type converters.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.code.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.XHelpEntity;
import com.solbevio.code.model.trend.BGlucoseTrend;
import com.solbevio.code.model.trend.BPressTrend;
import com.solbevio.code.model.trend.TrendBaseEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrendUtils {

    /**
     * Returns eight localized labels whose indices 0 to 7 match the positions used by
     * getCurrWeightTypeFromPosition and getCurrWeightTypeFromCurrWeightType, so reordering them
     * here means reordering both converters.
     */
    public static ArrayList<String> getWeightTypeStr(Context ctx) {
        ArrayList<String> weightTypeStr = new ArrayList<>();
        weightTypeStr.add(ctx.getResources().getString(R.string.trendWeightRecord));
        weightTypeStr.add(ctx.getResources().getString(R.string.trendBMIRecord));
        weightTypeStr.add(ctx.getResources().getString(R.string.trendFatRateRecord));
        weightTypeStr.add(ctx.getResources().getString(R.string.trendMuscleRecord));
        weightTypeStr.add(ctx.getResources().getString(R.string.trendVisceralFatRecord));
        weightTypeStr.add(ctx.getResources().getString(R.string.trendBoneRecord));
        weightTypeStr.add(ctx.getResources().getString(R.string.trendWaterRecord));
        weightTypeStr.add(ctx.getResources().getString(R.string.trendMetabolismRecord));
        return weightTypeStr;
    }



    public static void computeTrendPosition(TrendBaseEntity trendBaseEntity, long currDateMillis){
        // The entity's date must be a yyyy-MM-dd string; TimeUtil.getTwoDay compares it with
        // currDateMillis, and its result is stored unchanged as the x position.
        int p = TimeUtil.getTwoDay(currDateMillis, TimeUtil.parseTimes(trendBaseEntity.getDate(), "yyyy-MM-dd"));
        trendBaseEntity.setxPosition(p);
    }



    public static void computeBGlucoseTrendPosition(List<BGlucoseTrend> bGlucoseEntities, long currDateMillis){
        for (BGlucoseTrend bGlucoseTrend : bGlucoseEntities) {
            computeTrendPosition(bGlucoseTrend, currDateMillis);
        }
    }

    public static void computeWeightTrendPositionIsDay(List<WeightEntity> weightEntities, long currDateMillis){
        for (WeightEntity weightEntity : weightEntities) {
            // Unlike the glucose and pressure variants, the measure time goes to getTwoDay as is,
            // without first being parsed with yyyy-MM-dd.
            weightEntity.setxPosition(TimeUtil.getTwoDay(currDateMillis, weightEntity.getMeasure_time()));
        }
    }

    public static void computeWeightTrendPositionIsSeason(List<WeightEntity> weightEntities, long currDateMillis){
        // Fetched once outside the loop so every entity is matched against the same list of week
        // numbers.
        List<Integer> weeks = TimeUtil.getWeeks(currDateMillis);
        for (WeightEntity weightEntity : weightEntities) {
            int w = TimeUtil.getWeekNumberFormDate(weightEntity.getMeasure_time());
            // List.indexOf gives -1 when the entity's week is not among the shown weeks, so such
            // an entry gets x position -1.
            weightEntity.setxPosition(weeks.indexOf(w));
        }
    }

    public static void computeBPressTrendPosition(List<BPressTrend> bPressEntities, long currDateMillis){
        for (BPressTrend bPressTrend : bPressEntities) {
            computeTrendPosition(bPressTrend, currDateMillis);
        }
    }

    /**  weight Trend */

    public static List<XHelpEntity> getTrendXhelpEntityForWeek(long currDateMillis){
        // Each label's index equals the day offset passed to TimeUtil.getMinusDayString, running
        // from 0 to 6.
        List<XHelpEntity> xHelpEntities = new ArrayList<>();
        int day = 7;
        for(int index=0; index<day; index++){
            String date = TimeUtil.getMinusDayString(currDateMillis, index);
            xHelpEntities.add(new XHelpEntity(index, date));
        }
        return xHelpEntities;
    }

    public static List<XHelpEntity> getTrendXhelpEntityForMonth(long currDateMillis){
        List<XHelpEntity> xHelpEntities = new ArrayList<>();

        // Only three labels are produced for the 28-day chart, at offsets 0, 13 and 27, and each
        // label's index equals its offset.
        String date = TimeUtil.getMinusDayString(currDateMillis, 0);
        xHelpEntities.add(new XHelpEntity(0, date));

        date = TimeUtil.getMinusDayString(currDateMillis, 13);
        xHelpEntities.add(new XHelpEntity(13, date));

        date = TimeUtil.getMinusDayString(currDateMillis, 27);
        xHelpEntities.add(new XHelpEntity(27, date));

        return xHelpEntities;
    }

    public static List<XHelpEntity> getTrendXhelpEntityForXSetion(long currDateMillis, int daySection) {
        // Stays null for any section other than 7, 28 or 12, so callers must pass one of those
        // values.
        List<XHelpEntity> xHelpEntities = null;
        switch (daySection){
            case 7:
                xHelpEntities = getTrendXhelpEntityForWeek(currDateMillis);
                break;
            case 28:
                xHelpEntities = getTrendXhelpEntityForMonth(currDateMillis);
                break;
            case 12:
                xHelpEntities = getTrendXhelpEntityForSeason(currDateMillis);
                break;
        }
        return xHelpEntities;
    }

    public static List<XHelpEntity> getTrendXhelpEntityForSeason(long currDateMillis){
        List<XHelpEntity> xHelpEntities = new ArrayList<>();
        // Each label's index is its position in the week list, and its text is that week number as
        // a string.
        List<Integer> weeks = TimeUtil.getWeeks(currDateMillis);
        for (int i=0; i<weeks.size(); i++) {
            xHelpEntities.add(new XHelpEntity(i, "" + weeks.get(i)));
        }
        return xHelpEntities;
    }


    public static List<Long> getStartEndTimeForXSetion(int daySection) {
        // Stays null for any section other than 7, 28 or 12; 7 and 28 share the day-based window,
        // while 12 is counted in weeks.
        List<Long> startEndTimes = null;
        switch (daySection){
            case 7:
                startEndTimes = getStartEndTimesForDays(daySection);
                break;
            case 28:
                startEndTimes = getStartEndTimesForDays(daySection);
                break;
            case 12:
                startEndTimes = getStartEndTimesForWeeks(daySection);
                break;
        }
        return startEndTimes;
    }

    public static List<Long> getStartEndTimesForDays(int days){
        // Uses the current system time rather than a time supplied by the caller.
        long currentTimeMillis = System.currentTimeMillis();
        List<Long> startEndTimes = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTimeMillis));
        calendar.set(Calendar.HOUR_OF_DAY, 0);//起始はその日の0時
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Ending at the next midnight keeps all of today inside the range.
        calendar.add(Calendar.DATE, 1);//翌日の0時
        long full = calendar.getTime().getTime();
        System.out.println("end:   " + calendar.getTime() + " : " + full);


        // Going back the given number of days from tomorrow's midnight covers exactly that many
        // calendar days including today; for example, days = 7 starts at midnight six days before
        // today.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        long last = calendar.getTime().getTime();
        System.out.println("start: " + calendar.getTime() + " : " + last);


        startEndTimes.add(last);// start
        startEndTimes.add(full);//end

        return startEndTimes;
    }

    public static List<Long> getStartEndTimesForWeeks(int weeks){
        List<Long> startEndTimes = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        System.out.println(calendar.get(Calendar.DAY_OF_WEEK));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding this negative
        // count to tomorrow lands on a Sunday. For example, on a Wednesday (4) tomorrow is
        // Thursday, and Thursday minus 4 days is Sunday.
        int dayOfWeek = 0 - calendar.get(Calendar.DAY_OF_WEEK);//翌日から日曜までの相対日数

        calendar.set(Calendar.HOUR_OF_DAY, 0);//起始はその日の0時
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day of week is read above, before this add moves the calendar to tomorrow.
        calendar.add(Calendar.DATE, 1);//翌日の0時
        long full = calendar.getTime().getTime();
        System.out.println("end:   " + calendar.getTime() + " : " + full);

        // With weeks = 12 this moves back 11 weeks, and the day shift below then lands on that
        // week's Sunday. The window thus spans 12 Sunday-started weeks, ending at tomorrow's
        // midnight.
        calendar.add(Calendar.WEEK_OF_YEAR, 1 - weeks);//1週目まで遡る
        calendar.add(Calendar.DATE, dayOfWeek);//日曜日
        long last = calendar.getTime().getTime();
        System.out.println("start: " + calendar.getTime() + " : " + last);


        startEndTimes.add(last);// start
        startEndTimes.add(full);//end

        return startEndTimes;
    }

    /**
     * Maps a type key to its index from 0 to 7. An unrecognized key yields 0, the same as
     * "weight", and a null key throws NullPointerException from equals.
     */
    public static int getCurrWeightTypeFromCurrWeightType(String weightType) {
        int currWeightType = 0;
        if (weightType.equals("weight")) {
            currWeightType =  0;
        } else if (weightType.equals("bmi")) {
            currWeightType =  1;
        } else if (weightType.equals("fat")) {
            currWeightType =  2;
        } else if (weightType.equals("muscle")) {
            currWeightType =  3;
        } else if (weightType.equals("viscera")) {
            currWeightType =  4;
        } else if (weightType.equals("bone")) {
            currWeightType =  5;
        } else if (weightType.equals("water")) {
            currWeightType = 6;
        } else if (weightType.equals("metabolism")) {
            currWeightType = 7;
        }
        return currWeightType;
    }

    /**
     * Inverse of getCurrWeightTypeFromCurrWeightType; positions outside 0 to 7 return an empty
     * string.
     */
    public static String getCurrWeightTypeFromPosition(int position) {
        String currWeightType = "";
        switch (position) {
            case 0:
                currWeightType =  "weight";
                break;
            case 1:
                currWeightType =  "bmi";
                break;
            case 2:
                currWeightType =  "fat";
                break;
            case 3:
                currWeightType =  "muscle";
                break;
            case 4:
                currWeightType =  "viscera";
                break;
            case 5:
                currWeightType =  "bone";
                break;
            case 6:
                currWeightType = "water";
                break;
            case 7:
                currWeightType = "metabolism";
                break;
        }

        return currWeightType;
    }

    public static String getTypeUnit(Context context, String type) {
        // Percent is the default, so fat, muscle, viscera, water and any unlisted type get "(%)".
        // Weight and bone use the weight unit from StandardUtil, and bmi has no unit.
        String unit = "(%)";
        if(type.equals("weight") || type.equals("bone")){
            unit = "("+ StandardUtil.getWeightExchangeUnit(context) + ")";
        } else if(type.equals("bmi")){
            unit = "";
        } else if(type.equals("metabolism")){
            unit = "(千卡/天)";
        }
        return unit;
    }

    public static void handerGlucoseDayData(List<BGlucoseEntity> data, List<XHelpEntity> xHelpEntities){
        // Mutates both arguments: the label list is rebuilt from scratch, and the data list is cut
        // down to its first seven entries.
        xHelpEntities.clear();
        if(data.size() > 7){
            int s = data.size() - 7;
            for (int i=0; i<s; i++) {
                // Removing from the end each time drops the surplus tail; for example, ten entries
                // give s = 3, leaving entries 0 to 6.
                data.remove(data.size() - 1);
            }
        }
        for (int i=0; i<data.size(); i++) {
            BGlucoseEntity bGlucoseEntity = data.get(i);
            // Entry i is placed at slot 6 - i, so the first entry sits at the right edge (6) and
            // the seventh at 0. The label is characters 11 to 15 of the measure time, which is the
            // HH:mm part of a yyyy-MM-dd HH:mm:ss string; shorter strings throw
            // StringIndexOutOfBoundsException.
            xHelpEntities.add(new XHelpEntity(6 - i, bGlucoseEntity.getMeasure_time().substring(11, 16)));
            bGlucoseEntity.setxPosition(6 - i);
        }
    }

    public static void handlerBPressDayData(List<BPressEntity> data, List<XHelpEntity> xHelpEntities){
        // Uses the same trimming to seven entries and the same slot layout as
        // handerGlucoseDayData, applied to blood pressure entities.
        xHelpEntities.clear();
        if(data.size() > 7){
            int s = data.size() - 7;
            for (int i=0; i<s; i++) {
                data.remove(data.size() - 1);
            }
        }
        for (int i=0; i<data.size(); i++) {
            BPressEntity bPressEntity = data.get(i);
            xHelpEntities.add(new XHelpEntity(6 - i, bPressEntity.getMeasure_time().substring(11, 16)));
            bPressEntity.setxPosition(6 - i);
        }
    }
}
