/*
 * Draws a chart of signed calorie values on a fixed scale from -1350 to 1050. It shows tick
 * labels, a hatched band between -500 and -250, a dashed line at 500, and one rounded bar per data
 * unit. Each bar rises orange from the zero line for positive values or hangs blue below it for
 * zero or negative ones. Layout rectangles and axis label positions are computed in onSizeChanged,
 * while bar positions are recomputed on every onDraw from each unit's position index and value. A
 * quick tap selects the bar nearest the tap's x, redraws so its x label is emphasised, and reports
 * the selection to the listener; setDatas preselects the last unit.
 */
package com.solbevio.code.view.trend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.model.Unit;
import com.github.mikephil.charting.utils.Utili;

import java.util.ArrayList;
import java.util.List;

/**
 * 热量区间
 */
public class HeatTrendView extends View {
    /**
     * Tick values for the y labels, 300 apart; the first and last match the clamp bounds below.
     */
    private int[] yAxleDefalue = new int[]{-1350, -1050, -750, -450, -150, 150, 450, 750, 1050};
    /**
     * Values outside the min/max range are clamped by getYAxleUnit, so they are drawn at the top
     * or bottom edge.
     */
    private float maxValueOfY = 1050;
    private float minValueOfY = -1350;
    /**
     * Selects 7 bar slots (content width / 14) when true, or 28 slots (content width / 56) when
     * false.
     */
    private boolean isWeek;
    /**
     * Width of one bar and also the horizontal tap tolerance; set in calDataAxle.
     */
    private float helpSection;
    /**
     * Gap between hatch lines in the diet band; given in dp and turned into pixels in the
     * constructor.
     */
    private float dietDistance = 3;

    private int basePadding = 4;
    private float defaultXySize = 8;
    private Paint xTextPaint;
    private Paint yTextPaint;
    private Paint dietTextPaint;

    private Paint dietPaint;

    private Paint mGaryLinePaint;
    private Paint bluePaint;
    private Paint orangePaint;
    private List<Unit> yAxleUnit;
    private List<Unit> xAxleUnit;
    /**
     * Holds the y of value 0, which is the baseline every bar starts from.
     */
    private Unit zeroUnit;
    private List<Unit> datas;
    private RectF xArea;
    public UnitClickListener unitListener;
    private RectF contentArea;
    /**
     * The unit whose position index is drawn in the darker label paint.
     */
    private Unit selectUnit;
    private List<String> xText;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a longer press.
     */
    private long timelong;

    public HeatTrendView(Context context) {
        this(context, null);
    }

    public HeatTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeatTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Converted to pixels once here; from then on both fields hold pixels.
        basePadding = Utili.dip2px(basePadding);
        dietDistance = Utili.dip2px(dietDistance);

        xTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xTextPaint.setTextSize(Utili.size2sp(defaultXySize, getContext()));
        xTextPaint.setColor(context.getResources().getColor(R.color.text_gray));

        yTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yTextPaint.setTextSize(Utili.size2sp(defaultXySize, getContext()));
        yTextPaint.setColor(context.getResources().getColor(R.color.text_black));

        dietTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dietTextPaint.setTextSize(Utili.size2sp(11, getContext()));
        dietTextPaint.setColor(context.getResources().getColor(R.color.text_black));

        dietPaint = new Paint();
        dietPaint.setStrokeWidth(Utili.dip2px(0.5f));
        dietPaint.setAntiAlias(true);
        dietPaint.setColor(Color.parseColor("#55A0A0A0"));

        mGaryLinePaint = new Paint();
        mGaryLinePaint.setAntiAlias(true);
        mGaryLinePaint.setStrokeWidth(1);
        mGaryLinePaint.setStyle(Paint.Style.STROKE);
        mGaryLinePaint.setColor(Color.parseColor("#A0A0A0"));
        // Dashes of 3dp with 2dp gaps, scaled by the system display density.
        PathEffect effects = new DashPathEffect(new float[]{3 * Resources.getSystem().getDisplayMetrics().density,
                2 * Resources.getSystem().getDisplayMetrics().density}, 0);
        mGaryLinePaint.setPathEffect(effects);

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setColor(context.getResources().getColor(R.color.trend_heat_blue));

        orangePaint = new Paint();
        orangePaint.setAntiAlias(true);
        orangePaint.setStyle(Paint.Style.FILL);
        orangePaint.setColor(context.getResources().getColor(R.color.trend_heat_orange));

        // Axis units exist before the size is known; their coordinates are filled in
        // onSizeChanged.
        initAxleUnit();
    }

    public void setWeek(boolean week) {
        isWeek = week;
    }

    /**
     * The list must not be null here. An empty list clears the selection, and the listener is told
     * with tapped=false.
     */
    public void setDatas(List<Unit> datas) {
        this.datas = datas;
        selectUnit = datas.size() == 0 ? null : datas.get(datas.size() - 1);
        if (unitListener != null) {
            unitListener.checkPoint(selectUnit, false);
        }
        invalidate();
    }

    public void setxText(List<String> xText) {
        this.xText = xText;
    }

    /**
     * Creates one unit per y tick plus seven x units with value 0; the x units serve only as
     * coordinate holders for the labels.
     */
    private void initAxleUnit() {
        yAxleUnit = new ArrayList<Unit>();
        xAxleUnit = new ArrayList<Unit>();

        for (int i = 0; i < yAxleDefalue.length; i++) {
            Unit unit = new Unit(yAxleDefalue[i]);
            yAxleUnit.add(unit);
        }
        for (int i = 0; i < 7; i++) {
            Unit uu = new Unit(0);
            xAxleUnit.add(uu);
        }
        zeroUnit = new Unit(0);
    }

    private RectF yArea;

    /**
     * The y label column is as wide as the text "1050.0" plus padding. Its bottom leaves room for
     * one text line and four paddings, the x label area sits below it, and the content area sits
     * to its right.
     */
    private void calcAreas() {
        String maxY = "" + maxValueOfY;
        RectF wholeRectF = new RectF(getPaddingLeft() + basePadding, getPaddingTop() + basePadding, getMeasuredWidth()
                - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        yArea = new RectF(wholeRectF.left, wholeRectF.top, wholeRectF.left + yTextPaint.measureText(maxY) + basePadding,
                wholeRectF.bottom - Utili.getTextHeight(yTextPaint) - basePadding * 4);
        xArea = new RectF(yArea.right, yArea.bottom + basePadding * 2, wholeRectF.right, wholeRectF.bottom);
        contentArea = new RectF(yArea.right + 1, yArea.top, xArea.right, yArea.bottom);
    }

    /**
     * Areas and axis coordinates depend on the measured size, and onDraw relies on them being set
     * here first.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("HotTrendView", "onSizeChanged: 调用");
        calcAreas();
        calXYAxle();
    }

    private void calXYAxle() {
        Unit unit;

        for (int i = 0; i < yAxleUnit.size(); i++) {
            unit = yAxleUnit.get(i);
            float y = getYAxleUnit(unit.getValue());
            unit.setXY(new PointF(0, y));
        }

        unit = zeroUnit;
        float y = getYAxleUnit(unit.getValue());
        unit.setXY(new PointF(0, y));

        // Labels sit at (2i+0.5) sections from the y column, matching week-mode bars. Example:
        // width 700 gives 50 per section, so label 0 is at +25 and label 6 at +625.
        float oneSection = xArea.width() / 14;

        for (int i = 0; i < xAxleUnit.size(); i++) {
            unit = xAxleUnit.get(i);
            float ty = xArea.bottom - xArea.height() / 2f;
            float tx = (float) (yArea.right + (i * 2 + 0.5) * oneSection);
            unit.setXY(new PointF(tx, ty));
        }
    }

    private void drawAxle(Canvas canvas) {
        if (yAxleUnit == null)
            return;
        // The alignment is reset on every draw because the selected x label below switches this
        // paint to CENTER.
        yTextPaint.setTextAlign(Align.RIGHT);
        for (int i = 0; i < yAxleUnit.size(); i++) {
            canvas.drawText((int) yAxleUnit.get(i).getValue() + "", yArea.right - basePadding, yAxleUnit.get(i).getXY().y + Utili.getTextHeight(yTextPaint) / 2f, yTextPaint);
        }

        // xText needs at least seven entries, one per x unit.
        if (xAxleUnit == null || xText == null)
            return;

        xTextPaint.setTextAlign(Align.CENTER);
        for (int i = 0; i < xAxleUnit.size(); i++) {
            // The selected unit's position is drawn with the black y paint, while every other
            // label uses the gray x paint.
            if (selectUnit != null && i == selectUnit.getPositon()) {
                yTextPaint.setTextAlign(Align.CENTER);
                canvas.drawText(xText.get(i), xAxleUnit.get(i).getXY().x, xAxleUnit.get(i).getXY().y, yTextPaint);
            } else {
                canvas.drawText(xText.get(i), xAxleUnit.get(i).getXY().x, xAxleUnit.get(i).getXY().y, xTextPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Axes and the diet band are drawn first; bar positions are recomputed on every frame so
        // they follow the current size and isWeek, then the bars are drawn on top.
        drawAxle(canvas);
        drawDietSection(canvas);
        calDataAxle();
        drawData(canvas);
    }

    private void drawDietSection(Canvas canvas) {
        float dietMax = -250;
        float dietMin = -500;
        float maxY = getYAxleUnit(dietMax) + 0;
        float minY = getYAxleUnit(dietMin);

        // Each hatch line runs from the -500 level at x to the -250 level at x + 2·gap. The loop
        // goes 40px past the content edge so the slanted lines still reach the right side.
        for (float i = yArea.right; i <= contentArea.right + 40; i += dietDistance) {
            canvas.drawLine(i, minY, i + dietDistance * 2, maxY, dietPaint);
        }

        dietTextPaint.setTextAlign(Align.RIGHT);
        // The recommendation text is right-aligned and centred vertically in the band, shifted
        // down by one padding.
        canvas.drawText(getResources().getString(R.string.diet_recomment), contentArea.right, maxY + (minY - maxY)
                / 2 + basePadding, dietTextPaint);

        // A dashed reference line at value 500, with its label placed just above it.
        float gainHightY = getYAxleUnit(500);
        Path mPath = new Path();
        dietTextPaint.setTextAlign(Align.LEFT);
        canvas.drawText(getResources().getString(R.string.roleWeightGain), yArea.right, gainHightY - basePadding,
                dietTextPaint);

        mPath.moveTo(yArea.right, gainHightY);
        mPath.lineTo(contentArea.right, gainHightY);
        canvas.drawPath(mPath, mGaryLinePaint);
    }

    /**
     * Clamps the value, then maps it linearly so that max lands at yArea.top and min at
     * yArea.bottom. Example: with a height of 480, value 0 lands at top + 480·1050/2400 = top +
     * 210.
     */
    public float getYAxleUnit(float value) {
        if (value <= minValueOfY) {
            value = minValueOfY;
        }
        if (value >= maxValueOfY) {
            value = maxValueOfY;
        }
        return yArea.top + yArea.height() * ((maxValueOfY - value) / (maxValueOfY - minValueOfY));
    }

    private void calDataAxle() {
        if (datas == null)
            return;

        helpSection = isWeek ? contentArea.width() / 14 : contentArea.width() / 56;
        for (int i = 0; i < datas.size(); i++) {
            Unit unit = datas.get(i);
            // Example: in week mode with a content width of 700, a section is 50, so position 3
            // gives x = yArea.right + 6.5·50 = +325.
            float tx = (float) (yArea.right + (unit.getPositon() * 2 + 0.5) * helpSection);//控制坐标位置
            float ty = getYAxleUnit(unit.getValue());
            unit.setXY(new PointF(tx, ty));

        }
    }

    private void drawData(Canvas canvas) {
        if (datas == null)
            return;

        // The stroke is one section wide, so each vertical line is a full bar; its end is rounded
        // with a circle or half disk whose radius is half a section.
        bluePaint.setStrokeWidth(helpSection);
        orangePaint.setStrokeWidth(helpSection);
        float helpSectionTwo = helpSection / 2;

        for (int i = 0; i < datas.size(); i++) {
            Unit unit = datas.get(i);
            // Positive values go orange and upward; zero and negative values go blue and downward.
            if (unit.getValue() > 0) {

                // If the value is within one radius of zero, only a half disk sits on the zero
                // line. Orange uses the upper half (180° to 360°), and blue uses the lower half
                // (0° to 180°).
                if (Math.abs(zeroUnit.getXY().y - unit.getXY().y) < helpSectionTwo) {
                    RectF orangeRectF = new RectF();
                    orangeRectF.set(unit.getXY().x - helpSectionTwo, zeroUnit.getXY().y - helpSectionTwo, unit.getXY().x
                            + helpSectionTwo, zeroUnit.getXY().y + helpSectionTwo);
                    canvas.drawArc(orangeRectF, 180, 180, true, orangePaint);

                } else if (Math.abs(zeroUnit.getXY().y - unit.getXY().y) < 2 * helpSectionTwo) {
                    RectF orangeRectF = new RectF();
                    orangeRectF.set(unit.getXY().x - helpSectionTwo, unit.getXY().y, unit.getXY().x + helpSectionTwo,
                            unit.getXY().y + 2 * helpSectionTwo);
                    canvas.drawArc(orangeRectF, 180, 180, true, orangePaint);
                    canvas.drawLine(unit.getXY().x, zeroUnit.getXY().y, unit.getXY().x, unit.getXY().y + helpSectionTwo,
                            orangePaint);
                } else {
                    // Farther away, a line runs to one radius short of the value, and a full
                    // circle there rounds the bar's end so it touches the value.
                    canvas.drawLine(unit.getXY().x, zeroUnit.getXY().y, unit.getXY().x, unit.getXY().y + helpSectionTwo,
                            orangePaint);
                    canvas.drawCircle(unit.getXY().x, unit.getXY().y + helpSectionTwo, helpSectionTwo, orangePaint);
                }
            } else {
                if (Math.abs(zeroUnit.getXY().y - unit.getXY().y) < helpSectionTwo) {
                    RectF blueRectF = new RectF();
                    blueRectF.set(unit.getXY().x - helpSectionTwo, zeroUnit.getXY().y - helpSectionTwo, unit.getXY().x
                            + helpSectionTwo, zeroUnit.getXY().y + helpSectionTwo);
                    canvas.drawArc(blueRectF, 0, 180, true, bluePaint);
                } else if (Math.abs(zeroUnit.getXY().y - unit.getXY().y) < 2 * helpSectionTwo) {
                    RectF blueRectF = new RectF();
                    blueRectF.set(unit.getXY().x - helpSectionTwo, unit.getXY().y - 2 * helpSectionTwo,
                            unit.getXY().x + helpSectionTwo, unit.getXY().y);
                    canvas.drawArc(blueRectF, 0, 180, true, bluePaint);
                    canvas.drawLine(unit.getXY().x, zeroUnit.getXY().y, unit.getXY().x, unit.getXY().y - helpSectionTwo,
                            bluePaint);
                } else {
                    canvas.drawLine(unit.getXY().x, zeroUnit.getXY().y, unit.getXY().x, unit.getXY().y - helpSectionTwo,
                            bluePaint);
                    canvas.drawCircle(unit.getXY().x, unit.getXY().y - helpSectionTwo, helpSectionTwo, bluePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the x coordinate is used, so a tap anywhere in a bar's column selects it.
        float tx = event.getX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP: {
                if (datas == null || datas.size() == 0)
                    return true;

                // A null position means onDraw has not placed the bars yet, so the tap is ignored.
                if (datas.get(0).getXY() == null) {
                    return true;
                }
                long time = System.currentTimeMillis() - timelong;

                // 按下到抬起不足100ms视为点击
                if (time < 100) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (Math.abs(datas.get(i).getXY().x - tx) <= helpSection) {
                            selectUnit = datas.get(i);
                            invalidate();
                            if (unitListener != null) {
                                unitListener.checkPoint(selectUnit, true);
                            }
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_DOWN:
                timelong = System.currentTimeMillis();

                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    public void setUnitListener(UnitClickListener unitListener) {
        this.unitListener = unitListener;
    }

    /**
     * tapped is false when the selection comes from setDatas, and true when it comes from a touch.
     */
    public interface UnitClickListener {
        public void checkPoint(Unit unit, boolean tapped);
    }
}
