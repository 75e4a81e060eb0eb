/*
 * Pops up a full-screen keypad for entering an amount of one food in one of its units. setCurrBite
 * must run before the keypad is used: it builds the unit tags, preselects the first unit and calls
 * checkUnit, which picks the unit, sets its cap and loads its default amount into result. Key
 * presses edit result, and refreshText parses it into number, caps it and redraws the amount and
 * calories. Confirm passes the food, number and unit to callBack unless number is zero; picking
 * another unit tag reruns checkUnit and drops what was typed.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.BiteTagFlowLayoutAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.code.view.flowLayout.TagFlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 食物份量输入键盘 dialog;
 */

public class BiteKeyBoardDialog extends BasePopudialog implements View.OnClickListener,
        PopupWindow.OnDismissListener, TagFlowLayout.OnSelectListener {
    private Context mContext;
    private ViewHolder mHolder;
    /**
     * May stay null; the confirm button then just closes the keypad.
     */
    public SelectBiteCallBack callBack;
    private String result = "";

    /**
     * Positions chosen in the unit tag layout; checkUnit reads them, and position 0 is used when
     * the set is empty.
     */
    private Set<Integer> selectUnitPosition = new HashSet<>();             //选中的单位
    private BiteTagFlowLayoutAdapter adapter;
    private BiteEnty currBite;
    private BiteUnit checkUnit;
    /**
     * Set by checkUnit; true means the next key press first clears the default amount. It stays
     * null until checkUnit runs, so the keys need setCurrBite first.
     */
    private Boolean isFirst;

    public BiteKeyBoardDialog(Context context, SelectBiteCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;

        View v = LayoutInflater.from(context).inflate(R.layout.food_keyboard_layout, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        initView(context, v);
        setOnDismissListener(this);
    }

    /**
     * Each call builds a new adapter over the food's units and resets the selection to the first
     * unit.
     */
    public void setCurrBite(BiteEnty currBite) {
        this.currBite = currBite;
        adapter = new BiteTagFlowLayoutAdapter(mContext, mHolder.biteFlowLayout, currBite.getUnitList());
        selectUnitPosition.clear();
        selectUnitPosition.add(0);
        mHolder.biteFlowLayout.setAdapter(adapter);
        adapter.setSelectedList(selectUnitPosition);

        checkUnit();
    }

    /**
     * 选择单位
     */
    public void checkUnit() {
        int position = 0;
        // Keeps the last position the set yields; with one selected tag, that is simply its
        // position.
        for (int i : selectUnitPosition) {
            position = i;
        }
        checkUnit = (BiteUnit) currBite.getUnitList().get(position);
        maxNumber = checkUnit.getUnit_id() < 0 ? 999 : 100;
        // The unit's default amount becomes the shown text, and isFirst makes the first key press
        // replace it instead of appending to it.
        isFirst = true;
        result = checkUnit.getAmount() + "";

        mHolder.nameText.setText(currBite.getName());
        refreshText();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (v == mHolder.cancleBto || v == mHolder.height_cancleView) {
            dismiss();
        } else if (v == mHolder.sureBto) {
            // number comes from the last refreshText, so an empty or zero entry such as "0" or
            // "0." is refused here.
            if (number == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.value_is_greater_than_zero), Toast.LENGTH_SHORT).show();
            } else {

                if (callBack != null) {
                    callBack.selectBiteCallBack(new SelectFootHelp(currBite, number, checkUnit));
                }

                dismiss();
            }
        } else {
            if (isFirst) {
                result = "";
                isFirst = false;
            }
            // Delete trims one character, then falls through the digit checks without a match and
            // only refreshes; right after a unit change it acts on the already cleared text.
            if (id == R.id.deleteImage) {
                if (!TextUtils.isEmpty(result)) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            // Once a digit follows the point, only delete has any effect: for "2.5", pressing 3
            // returns before refreshText and the text stays "2.5".
            if (result.contains(".") && result.indexOf(".") == result.length() - 2) {
                return;
            }
            if (id == R.id.oneText) {
                result = result + "1";
            } else if (id == R.id.twoText) {
                result = result + "2";
            } else if (id == R.id.threeText) {
                result = result + "3";
            } else if (id == R.id.fourText) {
                result = result + "4";
            } else if (id == R.id.fiveText) {
                result = result + "5";
            } else if (id == R.id.sixText) {
                result = result + "6";
            } else if (id == R.id.sevenText) {
                result = result + "7";
            } else if (id == R.id.eightText) {
                result = result + "8";
            } else if (id == R.id.nineText) {
                result = result + "9";
            } else if (id == R.id.zeroText) {
                // A lone "0" takes no further zero, so "00" is never built.
                if (!result.equals("0")) {
                    result = result + "0";
                }
            } else if (id == R.id.pointText) {
                // A point needs at least one digit before it and is added only once.
                if (!TextUtils.isEmpty(result) && !result.contains(".")) {
                    result = result + ".";
                }
            }
            refreshText();
        }
    }

    /**
     * Parsed value of result, recomputed from zero on every refreshText; maxNumber is 999 for a
     * negative unit id and 100 otherwise.
     */
    float number;
    private int maxNumber;

    public void refreshText() {
        number = 0f;
        if (!TextUtils.isEmpty(result)) {
            // A leading zero is stripped unless it sits right before the point: "05" becomes "5",
            // while "0.5" is kept.
            if (result.indexOf("0") == 0 && result.length() > 1) {
                if (!result.contains(".")) {
                    result = result.substring(1, result.length());
                } else {
                    if (result.indexOf(".") != 1) {
                        result = result.substring(1, result.length());
                    }
                }
            }

            // A trailing point is parsed with a zero appended, so "3." counts as 3 while the text
            // still shows "3.".
            if (result.contains(".") && result.indexOf(".") == result.length() - 1) {
                number = Float.parseFloat(result + "0");
            } else {
                number = Float.parseFloat(result);
            }
        }

        // Caps the value and the text alike: with a cap of 100, typing "150" shows "100".
        if (number > maxNumber) {
            number = maxNumber;
            result = maxNumber + "";
        }
        mHolder.numberText.setText(result + " " + checkUnit.getUnit());
        // Calories are number times the unit's getUnitKilo, rounded; for example, 2.5 units at 40
        // give 100.
        mHolder.kiloText.setText(mContext.getString(R.string.input_hot) + Math.round(number * checkUnit.getUnitKilo()) + mContext.getString(R.string.sportKilocalorie));
    }

    @Override
    public void onDismiss() {
        if (TextUtils.isEmpty(result)) {

        } else {

        }

    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        selectUnitPosition.clear();
        selectUnitPosition.addAll(selectPosSet);
        checkUnit();
    }

    private class ViewHolder {
        View height_cancleView;
        TextView nameText, numberText, kiloText, oneText, twoText, threeText, fourText, fiveText, sixText, sevenText,
                eightText, nineText, pointText, zeroText;
        TextView cancleBto, sureBto;
        ImageView deleteImage;
        TagFlowLayout biteFlowLayout;
    }

    /**
     * 初始化View
     */
    private void initView(Context context, View v) {
        mHolder = new ViewHolder();

        mHolder.height_cancleView = v.findViewById(R.id.height_cancleView);
        mHolder.nameText = (TextView) v.findViewById(R.id.nameText);

        mHolder.numberText = (TextView) v.findViewById(R.id.numberText);

        mHolder.kiloText = (TextView) v.findViewById(R.id.kiloText);

        mHolder.cancleBto = (TextView) v.findViewById(R.id.cancelBto);
        mHolder.sureBto = (TextView) v.findViewById(R.id.sureBto);
        mHolder.biteFlowLayout = (TagFlowLayout) v.findViewById(R.id.biteFlowLayout);
        mHolder.height_cancleView.setOnClickListener(this);
        mHolder.cancleBto.setOnClickListener(this);
        mHolder.sureBto.setOnClickListener(this);
        mHolder.biteFlowLayout.setOnSelectListener(this);

        mHolder.oneText = (TextView) v.findViewById(R.id.oneText);
        mHolder.twoText = (TextView) v.findViewById(R.id.twoText);
        mHolder.threeText = (TextView) v.findViewById(R.id.threeText);
        mHolder.fourText = (TextView) v.findViewById(R.id.fourText);
        mHolder.fiveText = (TextView) v.findViewById(R.id.fiveText);
        mHolder.sixText = (TextView) v.findViewById(R.id.sixText);
        mHolder.sevenText = (TextView) v.findViewById(R.id.sevenText);

        mHolder.eightText = (TextView) v.findViewById(R.id.eightText);
        mHolder.nineText = (TextView) v.findViewById(R.id.nineText);
        mHolder.pointText = (TextView) v.findViewById(R.id.pointText);
        mHolder.zeroText = (TextView) v.findViewById(R.id.zeroText);
        mHolder.deleteImage = (ImageView) v.findViewById(R.id.deleteImage);

        mHolder.oneText.setOnClickListener(this);
        mHolder.twoText.setOnClickListener(this);
        mHolder.threeText.setOnClickListener(this);
        mHolder.fourText.setOnClickListener(this);
        mHolder.fiveText.setOnClickListener(this);
        mHolder.sixText.setOnClickListener(this);
        mHolder.sevenText.setOnClickListener(this);

        mHolder.eightText.setOnClickListener(this);
        mHolder.nineText.setOnClickListener(this);
        mHolder.pointText.setOnClickListener(this);
        mHolder.zeroText.setOnClickListener(this);
        mHolder.deleteImage.setOnClickListener(this);
    }

    /**
     * Receives the food, the amount and the unit once per successful confirm.
     */
    public interface SelectBiteCallBack {
        void selectBiteCallBack(SelectFootHelp selectBiteHelp);
    }


}
