/*
 * Lets the user pick a body weight on a ruler wheel and turns it into a new weight record. The
 * ruler and the number label work in the user's display unit. On confirm, the displayed number is
 * converted back to the stored unit and passed to WeighDataParser, and the resulting entity is
 * kept in weightEntity. After that, l.onClick is invoked with the confirm button so the caller can
 * read the entity through getWeight.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import org.lasque.tusdk.core.TuSdkContext;

/**
 *
 * 添加体重
 */
public class WeightAddDialog extends BaseDialog implements RulerWheel.OnWheelScrollListener, View.OnClickListener {

    ImageView cancel;
    RulerWheel goalWeightRuler;
    CustomTextView weightValue;
    TextView sureBto;
    TextView unitText;
    private String currWeightUnit;
    private String scaleValue;
    private byte scaleProperty;
    public WeightEntity weightEntity;

    public WeightAddDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_weight_add, null);
        addView(contentView);
        initValue(contentView);
    }

    private void initValue(View contentView) {
        cancel = (ImageView) contentView.findViewById(R.id.cancel);
        weightValue = (CustomTextView) contentView.findViewById(R.id.weightValue);
        unitText = (TextView) contentView.findViewById(R.id.unitText);
        goalWeightRuler = (RulerWheel) contentView.findViewById(R.id.goal_weight_ruler);
        sureBto = (TextView) contentView.findViewById(R.id.goal_sure);

        currWeightUnit = StandardUtil.getWeightExchangeUnit(context);
        // The ruler's upper bound is 200 in the stored unit, converted to the display unit.
        int max = (int) StandardUtil.getWeightExchangeValue(context, 200.0F);
        WeightEntity entity = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo());
        // With no record, or a record of 0, the start value is 60 when the role's sex matches the
        // man string and 50 otherwise, in the stored unit before conversion.
        float value = entity != null ? entity.getWeight() : 0;
        if (value == 0) {
            if (Account.getInstance(context).getRoleInfo().getSex().equals(TuSdkContext.getString(R.string.man))) {
                value = 60;
            } else {
                value = 50;
            }
        }

        unitText.setText(currWeightUnit);
        goalWeightRuler.setValue(StandardUtil.getWeightExchangeValue(context, value), max);
        weightValue.setText(StandardUtil.getWeightExchangeValue(context, value, "", (byte) 1));

        goalWeightRuler.setScrollingListener(this);
        cancel.setOnClickListener(this);
        sureBto.setOnClickListener(this);
    }

    /**
     * Shows the underlying dialog only if BaseDialog created one.
     */
    @Override
    public void showDialog() {
        if (dialog != null)
            dialog.show();
    }

    /**
     * Null until a confirm succeeds; afterwards it holds the entity from the latest confirm.
     */
    public WeightEntity getWeight() {
        return weightEntity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dialog.dismiss();
        } else if (id == R.id.goal_sure) {
            // The label holds the ruler value in the display unit; a null text counts as 0, which
            // is rejected below.
            float weight = Float.valueOf(weightValue.getText() == null ? "0" : weightValue.getText().toString());
            scaleProperty = 1;
            // scaleValue keeps the number as shown, before conversion, while weight is converted
            // next; for 130 jin, scaleValue is "130.0" and weight becomes 65.
            scaleValue = weight + "";
            if (weight == 0) {
                //数值错误
                Toast.makeText(context, R.string.mygoalweight_goalerr, Toast.LENGTH_SHORT).show();
                return;
            }
            // Jin are halved and pounds are converted from LB to KG, and each unit sets its own
            // scaleProperty code; any other unit keeps the value and code 1.
            if (currWeightUnit.equals(TuSdkContext.getString(R.string.jin))) {
                weight = weight / 2;
                scaleProperty = 9;
            } else if (currWeightUnit.equals(TuSdkContext.getString(R.string.pounds))) {
                weight = StandardUtil.getExchangeWeight(weight, "LB", "KG");
                scaleProperty = 17;
            }
            weightEntity = WeighDataParser.create(context).onJustWeight(weight, scaleValue, scaleProperty);
            // weightEntity is assigned before l.onClick runs, so code reached from that call can
            // read it through getWeight.
            if (l != null) {
                l.onClick(sureBto);
            }
            dialog.dismiss();
        }

    }

    @Override
    public void onScrollingStarted(RulerWheel mWheel) {
    }

    @Override
    public void onChanged(RulerWheel mWheel, int oldValue, int newValue) {
        // The ruler reports tenths of a unit, so 655 is shown as 65.5.
        weightValue.setText(String.valueOf(newValue / 10f));
    }

    @Override
    public void onScrollingFinished(RulerWheel mWheel) {

    }
}
