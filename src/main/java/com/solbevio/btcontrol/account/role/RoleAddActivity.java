/*
 * Collects a new role's name, sex, birthday and height, checks them, then opens a goal-weight
 * screen and saves the role once that screen returns a goal. onCreate reads a mode flag from the
 * launching intent and loads the existing roles on a worker thread for the duplicate-name check.
 * The dialogs and the sex radio group write straight into the shared mRoleInfo. The confirm click
 * validates; onActivityResult then adds the goal and calls RoleLogic.add with this activity as
 * callback, and onSuccess closes the screen in a way that depends on the flag.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AgeTipDialog;
import com.solbevio.btcontrol.dialog.BirthdaySelectDialog;
import com.solbevio.btcontrol.dialog.HeightSelectDialog;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.CommonWhiteActivity;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class RoleAddActivity extends CommonWhiteActivity implements HttpsEngine.HttpsCallback, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Values of curFlag, read from the launching intent; the two add modes differ only in what
     * onSuccess does afterwards.
     */
    public final static int FLAG_REGISTER = 0;
    public final static int FLAG_ROLE_ADD = 1;
    public final static int FLAG_ROLE_ADD_WITH_DATA = 2;
    public final static String INTENT_FLAG = "RoleAddActivity";
    /**
     * Request code for the goal-weight screen; onActivityResult ignores any other code.
     */
    public final static int REQUEST_CODE_SET_WEIGHT_GOAL = 8;
    /**
     * Role being built: starts from RoleLogic's default and is filled by the dialogs, the radio
     * group and the goal screen before it is saved.
     */
    private RoleInfo mRoleInfo;
    private RoleLogic mRoleLogic;
    private ViewHolder mHolder;
    /**
     * One of the FLAG_ values; it picks the title, whether a back press logs out, and the
     * onSuccess exit path.
     */
    private int curFlag;


    /**
     * Only in register mode, leaving early calls AccountLogic.loginOut and then
     * creatVisitorAccount.
     */
    private void logout() {
        if (curFlag == FLAG_REGISTER) {
            AccountLogic.loginOut(this);
            AccountLogic.creatVisitorAccount(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logout();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read from a Bundle extra stored under INTENT_FLAG, and under the same key
        // inside that bundle, so the launcher must supply this bundle.
        Bundle bundle = getIntent().getBundleExtra(INTENT_FLAG);
        curFlag = bundle.getInt(INTENT_FLAG);
        String title = this.getString(R.string.roleInfoNew);
        if (curFlag == FLAG_REGISTER) {
            title = this.getString(R.string.roleInfoComple);
        }
        setContentSubView(R.layout.activity_role_add_new, title);
        initView();

        // Existing roles are read off the main thread; the confirm handler loads them itself if
        // this has not stored them yet.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                mRoleInfoList = Account.getInstance(RoleAddActivity.this).findRoleALL();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the height picker, if one was created, when the activity goes to the
        // background.
        closeHeightSelectDialog();
    }

    protected void initView() {
        mHolder = new ViewHolder();
        mHolder.sure = (CustomTextView) findViewById(R.id.role_add_sure);
        mHolder.birthdayEditText = (EditText) findViewById(R.id.role_add_date);
        mHolder.name = (CustomEditText) findViewById(R.id.role_add_name);
        mHolder.height = (EditText) findViewById(R.id.role_add_height);
        mHolder.sex = (RadioGroup) findViewById(R.id.role_add_sex);
        mHolder.birthdayEditText.setOnClickListener(this);
        mHolder.height.setOnClickListener(this);
        mHolder.sure.setOnClickListener(this);
        mHolder.sex.setOnCheckedChangeListener(this);
        mRoleLogic = new RoleLogic(this);
        mRoleInfo = mRoleLogic.getDefault();
    }

    /**
     * Treats v as centimetres and shows it in the configured unit; in feet/inch mode a converter
     * result such as {5, 9} is written as 5'9".
     */
    private void setHeightValue(int v) {
        Config config = Config.getInstance(this);

        // 1401: feet/inch length unit
        if (config.getIntLengthUnit() == 1401) {
            int[] result = StandardUtil.ExchangeUnitCmToFeetAndInch(v);
            mHolder.height.setText(result[0] + "\'" + result[1] + "\"");
        } else {
            mHolder.height.setText(v + this.getString(R.string.lowercase_centimeter));
        }
    }

    /**
     * Handles the birthday, height and confirm views; the confirm branch runs its checks in order
     * and stops at the first failure with a toast.
     */
    @Override
    public void onOtherClick(View v) {
        if (v == mHolder.birthdayEditText) {
            onBirthdaySelectDialog();
        } else if (v == mHolder.height) {
            onHeightSelectDialog();
        } else if (v == mHolder.sure) {
            String name = mHolder.name.getText().toString().trim();
            //名字为空
            if (name.equals("")) {
                showToast(R.string.nameNotNull);
                return;
            }
            //昵称不能重复
            if (mRoleInfoList == null) {
                mRoleInfoList = Account.getInstance(this).findRoleALL();
            }
            // Exact, case-sensitive match of the trimmed input against each stored nickname.
            for (RoleInfo bean : mRoleInfoList) {
                if (bean.getNickname().equals(name)) {
                    Toast.makeText(this, R.string.nickNameRepeat, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            //不可用字符
            if (!StandardUtil.isNameOk(name)) {
                showToast(R.string.nameReinput);
                return;
            }
            //名字过长
            if (name.trim().equals("") || StandardUtil.isTextLengthLimitOver(name, 16)) {
                showToast(R.string.nameLengthOver);
                return;
            }
            // Height and birthday are only checked for non-empty text; their values already sit in
            // mRoleInfo, put there by the dialogs.
            if (mHolder.height.getText().toString().trim().length() == 0) {
                showToast(R.string.heightNotNull);
                return;
            }
            if (mHolder.birthdayEditText.getText().toString().trim().length() == 0) {
                showToast(R.string.birthdayNotNull);
                return;
            }
            mRoleInfo.setNickname(name);
            // Under 18 the age tip dialog is shown first, and its button leads to the same goal
            // screen; otherwise the goal screen opens directly.
            if (TimeUtil.getAgeThroughBirthday(mRoleInfo.getBirthday()) < 18) {
                showAgeTipDialog();
            } else {
                WeightSetActivityUtils.startGoalWeightFromActivity(this, mRoleInfo, REQUEST_CODE_SET_WEIGHT_GOAL, true);
            }
        }
    }

    public void showAgeTipDialog() {
        AgeTipDialog dialog = new AgeTipDialog(this);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeightSetActivityUtils.startGoalWeightFromActivity(RoleAddActivity.this, mRoleInfo, REQUEST_CODE_SET_WEIGHT_GOAL, true);
            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the goal screen saves the role; a missing extra gives a goal of 0.
        // The flag goes to RoleLogic.add, and the outcome arrives in onSuccess.
        if (REQUEST_CODE_SET_WEIGHT_GOAL == requestCode && resultCode == RESULT_OK) {
            float weight = data.getFloatExtra("WEIGHT_GOAL", 0);
            mRoleInfo.setWeight_goal(weight);
            mRoleLogic.add(curFlag, mRoleInfo, this);
        }
    }

    private void onBirthdaySelectDialog() {
        (new BirthdaySelectDialog(this)).setCallback(new BirthdaySelectDialog.Callback() {
            @Override
            public void onGetBirthDay(String date) {
                mRoleInfo.setBirthday(date);
                mHolder.birthdayEditText.setText(date);
            }
        });
    }

    private HeightSelectDialog mHeightSelectDialog;
    private ArrayList<RoleInfo> mRoleInfoList;

    /**
     * Opens a height picker seeded with the role's current height, in mode 1 for metric and mode 0
     * otherwise.
     */
    private void onHeightSelectDialog() {
        int lengthUnit = Config.getInstance(this).getLengthUnit();
        mHeightSelectDialog = null;
        int mode = 0;
        // 1400: metric length unit
        if (lengthUnit == 1400) {
            mode = 1;
        }
        mHeightSelectDialog = new HeightSelectDialog(this, mRoleInfo.getHeight(), mode);
        mHeightSelectDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRoleInfo.getHeight();
                int result = 0;
                // Reads the value that matches the picker's own mode, stores it as the role height
                // and displays it through setHeightValue.
                if (mHeightSelectDialog.getMode() == 1) {
                    result = mHeightSelectDialog.getModeMitr();
                } else {
                    result = mHeightSelectDialog.getModeInch();
                }
                mRoleInfo.setHeight(result);
                setHeightValue(result);
            }
        });
    }

    private void closeHeightSelectDialog() {
        if (mHeightSelectDialog != null) {
            mHeightSelectDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores a fixed sex label for each button; any other id leaves the role unchanged.
        if (checkedId == R.id.role_add_sex_man) {
            mRoleInfo.setSex("男");
        } else if (checkedId == R.id.role_add_sex_women) {
            mRoleInfo.setSex("女");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Register opens the main screen and calls ActivityUtil.finishAllActivity, and plain add
        // only sets the slide animation. With data, the role passed to this callback is returned
        // to the caller as RESULT_OK under RoleInfo.ROLE_KEY. Each path then finishes this
        // activity.
        switch (curFlag) {
            case FLAG_REGISTER:
                startActivity(new Intent(this, NewMainActivity.class));
                ActivityUtil.getInstance().finishAllActivity();
                break;
            case FLAG_ROLE_ADD:
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case FLAG_ROLE_ADD_WITH_DATA:
                mRoleInfo = (RoleInfo) obj;
                Intent data = new Intent();
                data.putExtra(RoleInfo.ROLE_KEY, mRoleInfo);
                this.setResult(RESULT_OK, data);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
        finish();
    }

    @Override
    public void onFailure(String msg, int tag) {

    }

    /**
     * View references looked up once in initView.
     */
    private class ViewHolder {
        CustomTextView sure;
        EditText birthdayEditText;
        EditText height;
        CustomEditText name;
        RadioGroup sex;
    }
}
