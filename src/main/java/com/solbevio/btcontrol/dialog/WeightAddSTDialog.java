/*
 * Shows a pop-up with two wheels for picking a target weight as a two-part "ys:b" value, and turns
 * the pick into a WeightEntity. The starting value is the current role's last recorded weight, or
 * a default chosen by sex when there is none. WeightParser splits that weight into the two wheel
 * positions. Each wheel selection rewrites the "ys:b" text in weightValue, and confirming converts
 * that text with WeightUnitUtil.ST2KG. The new entity is stored in weightEntity before l is called
 * and the dialog is dismissed.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.WeightParser;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;
import com.solbevio.code.view.wheel.adapter.WheelViewStringTextAdapter;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;

/**
 * 目标体重对话框
 */
public class WeightAddSTDialog extends BaseDialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {

    ImageView cancel;
    TextView unitText;

    CustomTextView weightValue;
    TextView sureBto;

    /**
     * Opaque black for the selected wheel item; othersColor is the same black with alpha 0x64, so
     * unselected items look faded.
     */
    private int centerColer = 0xff000000;
    private int othersColor = 0x64000000;
    private String currWeightUnit;
    WheelView ysWheelView;
    WheelView bWheelview;
    private List<String> bData;
    /**
     * bValue holds the right wheel's value, such as 5.0, and ysValue holds the left wheel's
     * integer; together they make the "ys:b" text and the confirm check.
     */
    private float bValue;
    private int ysValue;
    private String scaleValue;
    private byte scaleProperty;
    private WheelViewAdapter ysAdapter;
    private WheelViewStringTextAdapter bAdapter;
    /**
     * Null until a confirm succeeds, because initValue reads the record into a local variable of
     * the same name; getWeight returns this field.
     */
    public WeightEntity weightEntity;

    public WeightAddSTDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_weight_add_st, null);
        addView(view);
        initValue(view);
    }

    private void initValue(View view) {
        cancel = (ImageView) view.findViewById(R.id.cancel);
        weightValue = (CustomTextView) view.findViewById(R.id.weightValue);
        unitText = (TextView) view.findViewById(R.id.unitText);
        ysWheelView = (WheelView) view.findViewById(R.id.ysWheelView);
        bWheelview = (WheelView) view.findViewById(R.id.bWheelview);
        sureBto = (TextView) view.findViewById(R.id.goal_sure);
        currWeightUnit = StandardUtil.getWeightExchangeUnit(context);
        float weight = 0;
        // This local shadows the weightEntity field, so the field is left untouched here.
        WeightEntity weightEntity = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo());
        if (weightEntity != null)
            weight = weightEntity.getWeight();
        // A weight of 0 means either no record or a stored zero, and both get the default: 60 if
        // the role's sex equals the localized R.string.man text, otherwise 50.
        if (weight == 0) {
            if (Account.getInstance(context).getRoleInfo().getSex().equals(TuSdkContext.getString(R.string.man))) {
                weight = 60f;
            } else {
                weight = 50f;
            } //男士、女士默认体重
        }
        unitText.setText(currWeightUnit);
        // The first display comes from StandardUtil, not from the "ys:b" format; later wheel moves
        // overwrite it with "ys:b".
        refreshGoalText(StandardUtil.getWeightExchangeValue(context, weight, "", (byte) 1));
        cancel.setOnClickListener(this);
        sureBto.setOnClickListener(this);
        initWheelView(weight);
    }

    public void refreshGoalText(String result) {
        weightValue.setText(result);
    }

    private void initWheelView(float weight) {
        // WeightParser is expected to return "ys:b"; if the split does not give exactly two parts,
        // ysValue and bValue keep their current values (0 on a new dialog).
        String weightString = WeightParser.onWeight(context, weight, "", (byte) 1);
        String[] i = weightString.split(":");
        if (i.length == 2) {
            ysValue = Integer.parseInt(i[0]);
            bValue = Float.parseFloat(i[1]);
        }
        ysAdapter = new WheelViewAdapter(context, 0, 31);
        ysAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ysWheelView.setAdapter(ysAdapter);
        // ysValue is used directly as the wheel position, so position and value must match for
        // this adapter built with bounds 0 and 31.
        ysWheelView.setSelection(ysValue);
        ysAdapter.setTextColor(ysValue, centerColer, othersColor);
        ysWheelView.setBackgroundColor(0x00000000);
        ysWheelView.setOnItemSelectedListener(this);
        bData = getBString();
        bAdapter = new WheelViewStringTextAdapter(context, bData);
        bWheelview.setBackgroundColor(0x00000000);
        bWheelview.setAdapter(bAdapter);
        // The match works only when bValue's Float string has the same "j.k" form as bData; for
        // example 5.0f gives "5.0", which is at index 50.
        bWheelview.setSelection(bData.indexOf(bValue + ""));
        bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
        bWheelview.setOnItemSelectedListener(this);
    }

    /**
     * Builds 140 strings from "0.0" to "13.9" in order, so the string "j.k" sits at position
     * j*10+k.
     */
    public List<String> getBString() {
        List<String> data = new ArrayList<String>();
        for (int j = 0; j <= 13; j++) {
            for (int k = 0; k <= 9; k++) {
                data.add(j + "." + k);
            }
        }
        return data;
    }

    @Override
    public void showDialog() {
        if (null != dialog) {
            dialog.show();
        }
    }

    public WeightEntity getWeight() {
        return weightEntity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goal_sure) {
            // A target of 0 on both wheels is rejected with a toast, and the dialog stays open.
            if (ysValue == 0 && bValue == 0) {
                Toast.makeText(context, R.string.mygoalweight_goalerr, Toast.LENGTH_SHORT).show();
            } else {
                scaleProperty = (byte) 25;
                scaleValue = ysValue + ":" + bValue;
                // The weight comes from the shown text, not from ysValue and bValue, so it depends
                // on refreshGoalText having written that text last.
                float weight = WeightUnitUtil.ST2KG(weightValue.getText().toString());
                weightEntity = WeighDataParser.create(context).onJustWeight(weight, scaleValue, scaleProperty);
                // l runs after weightEntity is set, so getWeight already returns the new entity
                // while l runs.
                if (l != null) {
                    l.onClick(sureBto);
                }
                dialog.dismiss();
            }

        } else if (id == R.id.cancel) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == ysWheelView) {
            ysAdapter.setTextColor(position, centerColer, othersColor);
            ysAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            ysValue = ysAdapter.getItem(position);
            // When the left wheel is at 31, the right value is capped at 7.0; for example 31 with
            // 9.5 becomes 7.0, and the right wheel jumps to index 70.
            if (ysValue == 31 && bValue > 7) {
                bValue = 7f;
                bWheelview.setSelection(bData.indexOf(bValue + ""));
                bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
            }
        } else {
            bAdapter.setTextColor(position, centerColer, othersColor);
            bAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            bValue = Float.parseFloat(bAdapter.getItem(position).toString());
            // The same cap applies when the right wheel moves while the left is at 31.
            if (ysValue == 31 && bValue > 7) {
                bValue = 7f;
                bWheelview.setSelection(bData.indexOf(bValue + ""));
                bAdapter.setTextColor(bData.indexOf(bValue + ""), centerColer, othersColor);
            }
        }
        // This runs after every selection, including a capped one, so the text ST2KG later reads
        // always matches ysValue and bValue.
        refreshGoalText(ysValue + ":" + bValue);
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }
}
