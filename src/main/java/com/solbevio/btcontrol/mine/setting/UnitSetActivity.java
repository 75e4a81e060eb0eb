/*
 * Shows one radio button per unit and checks the one matching the stored code. On a tap it stores
 * the new code in Config, redraws the checks and, when logged in, sends both current units to the
 * server. A button's code is FIRST_UNIT plus its index in its array, so array order must match
 * code order.
 */
package com.solbevio.btcontrol.mine.setting;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.activity.CommonActivity;

/**
 * Units that weights and heights are shown in. The rows follow the Config codes from 1400 up:
 * weight kg, lb, jin, st; length cm, ft/in. A choice takes effect at once and, for a logged-in
 * account, is also stored on the server (v3/config/unit), which hands it back at the next login.
 */
public class UnitSetActivity extends CommonActivity {

    private static final int FIRST_UNIT = 1400;

    private Config config;
    private RadioButton[] weightButtons;
    private RadioButton[] lengthButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_unit_set, getResources().getColor(R.color.top_bg), getString(R.string.settingUnit));
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon),
                getResources().getColor(R.color.family_title), getResources().getColor(R.color.family_title));
        config = Config.getInstance(this);
        weightButtons = new RadioButton[]{(RadioButton) findViewById(R.id.unit_weight_kg), (RadioButton) findViewById(R.id.unit_weight_lb),
                (RadioButton) findViewById(R.id.unit_weight_jin), (RadioButton) findViewById(R.id.unit_weight_st)};
        lengthButtons = new RadioButton[]{(RadioButton) findViewById(R.id.unit_length_cm), (RadioButton) findViewById(R.id.unit_length_ft)};
        for (RadioButton button : weightButtons) {
            button.setOnClickListener(this);
        }
        for (RadioButton button : lengthButtons) {
            button.setOnClickListener(this);
        }
        showUnits();
    }

    private void showUnits() {
        for (int i = 0; i < weightButtons.length; i++) {
            // A stored code outside a list's range leaves every button of that list unchecked.
            weightButtons[i].setChecked(config.getIntWeightUnit() == FIRST_UNIT + i);
        }
        for (int i = 0; i < lengthButtons.length; i++) {
            lengthButtons[i].setChecked(config.getIntLengthUnit() == FIRST_UNIT + i);
        }
    }

    @Override
    protected void onOtherClick(View v) {
        // v is matched against both arrays and can equal at most one button, so only one unit
        // changes per tap. For example, tapping jin, index 2 of weightButtons, stores 1402.
        for (int i = 0; i < weightButtons.length; i++) {
            if (v == weightButtons[i]) {
                config.setIntWeightUnit(FIRST_UNIT + i);
            }
        }
        for (int i = 0; i < lengthButtons.length; i++) {
            if (v == lengthButtons[i]) {
                config.setIntLengthUnit(FIRST_UNIT + i);
            }
        }
        // Rechecks the buttons from Config, so they show the saved state rather than whatever the
        // tap toggled.
        showUnits();
        uploadUnits();
    }

    private void uploadUnits() {
        if (!Account.getInstance(this).isAccountLogined()) {
            return;
        }
        // Both units are sent on every change, not just the one tapped.
        HttpsHelper.getInstance(this).updateUnit(config.getIntLengthUnit(), config.getIntWeightUnit(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String msg, int code) {
                // The local choice is kept even if the upload fails; the user only sees the
                // server's message.
                showToast(msg);
            }
        });
    }
}
