/*
 * Shows the settings list and routes each tapped row to a screen or action, identified by the
 * string resource id that the adapter returns for that row. onCreate sets up the title bar and the
 * list. Each onResume attaches the adapter, which is built only once. For a logged-in user,
 * onResume also refreshes the feedback-reply marker from the server. Tapping a row that gets past
 * the login guard clears isFeedbakcClick, so later resumes skip that refresh. Logging out, either
 * from the list row or from the adapter's own click listener, closes all activities, cancels
 * alarms, logs out, force-closes BLE and opens the logon screen.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.account.AccountActivity;
import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.account.RegisterAndLoginTipDialog;
import com.solbevio.btcontrol.adapter.SettingAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.CacheCleanDialog;
import com.solbevio.btcontrol.feedback.FeedbackAndHelpActivity;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.DataCleanManager;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.Utils.imp.StickerAllImp;

import java.util.ArrayList;

public class SettingActivity extends CommonActivity implements AdapterView.OnItemClickListener {
    private Activity instance;
    private ViewHolder mViewHolder;
    private SettingAdapter mSettingAdapter;
    private Account mAccount;
    /**
     * Starts true. onItemClick sets it to false before any navigation, and after that
     * checkFeedback returns at once on every later resume.
     */
    private boolean isFeedbakcClick = true;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentSubView(R.layout.fragment_setting, getResources().getColor(R.color.top_bg), getString(R.string.menuSetting));
        this.setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon), getResources().getColor(R.color.family_title), getResources().getColor(R.color.family_title));
        instance = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list is rebound and the reply marker is
        // rechecked each time.
        initValue();
        checkFeedback();
    }

    /**
     * First applies the locally stored reply flag, then asks the server for feedback entries and
     * turns the marker on if any entry has reply equal to 1. A result with no such entry, or a
     * failure, leaves the stored value in place, so the server call can only turn the marker on,
     * never off.
     */
    private void checkFeedback() {
        if (!Account.getInstance(this).isAccountLogined()) {
            return;
        }
        if (!isFeedbakcClick) {
            return;
        }
        mSettingAdapter.setReply(AccountLogic.isFeedbackReply(SettingActivity.this));
        AccountLogic logic = new AccountLogic(this);
        logic.getFeedback(null, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {

                boolean show = false;
                // The callback result is cast unchecked to a list. An empty list leaves show
                // false.
                ArrayList<FeedbackEntity> infos = (ArrayList<FeedbackEntity>) result;
                for (FeedbackEntity info : infos) {

                    int reply = info.getReply();

                    if (reply == 1) {
                        show = true;
                        break;
                    }
                }

                if (show && mSettingAdapter != null) {
                    mSettingAdapter.setReply(true);
                }
            }

            @Override
            public void onFailure(String msg, int errorNo) {

            }
        });
    }

    private void initValue() {
        // Built only on the first resume of this activity instance. Later resumes reuse the same
        // adapter but still rebind it to the list.
        if (mSettingAdapter == null) {
            mSettingAdapter = new SettingAdapter(instance);
            mSettingAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This logout path runs the same steps as the loginOut row, except that it
                    // does not destroy the sticker data.
                    ActivityUtil.getInstance().finishAllActivity();
                    AlarmUtil.cancelAllAlarm(instance);
                    AccountLogic.loginOut(SettingActivity.this);
                    CsBtEngine.getInstance(SettingActivity.this).forceCloseBLE();
                    Intent intent = new Intent(instance, LogonActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        mViewHolder.settingList.setAdapter(mSettingAdapter);
    }

    private void initView() {
        // Cached once here. onItemClick reads the login state through this reference, while the
        // other checks call getInstance again.
        mAccount = Account.getInstance(instance);
        mViewHolder = new ViewHolder();
        mViewHolder.settingList = (ListView) findViewById(R.id.setting_listview);
        mViewHolder.settingList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // When logged out, positions 1, 4 and 6 are blocked by index before the row's resource id
        // is looked at. For example, tapping position 4 while logged out shows the login tip and
        // leaves isFeedbakcClick unchanged.
        if (!mAccount.isAccountLogined()) {
            if (position == 1 || position == 4 || position == 6) {
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
                return;
            }
        }
        // Any tap that gets this far disables the feedback refresh for the rest of this activity's
        // life, even if the row opens nothing.
        isFeedbakcClick = false;
        Intent intent = null;
        // Rows are matched by the string resource id the adapter holds at that position, not by
        // their index, so reordering the adapter does not break this chain.
        if (mSettingAdapter.getItem(position).intValue() == R.string.settingAccount) {
            intent = new Intent(instance, AccountActivity.class);
        } else if (mSettingAdapter.getItem(position).intValue() == R.string.settingMainPageShow) {
            if (!Account.getInstance(this).isAccountLogined()) {
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
                return;
            }
            intent = new Intent(instance, DynamicSelectActivity.class);
        } else if (mSettingAdapter.getItem(position).intValue() == R.string.settingAboutWe) {
            intent = new Intent(instance, AboutUsActivity.class);

        } else if (mSettingAdapter.getItem(position).intValue() == R.string.settingFeedback) {
            if (!Account.getInstance(this).isAccountLogined()) {
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
                return;
            }
            intent = new Intent(instance, FeedbackAndHelpActivity.class);
        } else if (mSettingAdapter.getItem(position).intValue() == R.string.settingWifi) {

        } else if (mSettingAdapter.getItem(position).intValue() == R.string.settingClear) {
            // No intent is set in this branch, so nothing is started after the cache is cleared.
            clearChache();
        } else if (mSettingAdapter.getItem(position).intValue() == R.string.settingConnectApple) {

        } else if (mSettingAdapter.getItem(position).intValue() == R.string.loginOut) {
            // Activities are closed and alarms cancelled before the logout and the BLE shutdown.
            // The logon screen is then started below, and this activity is finished.
            ActivityUtil.getInstance().finishAllActivity();
            AlarmUtil.cancelAllAlarm(instance);
            StickerAllImp.init(this).destory();
            AccountLogic.loginOut(this);
            CsBtEngine.getInstance(this).forceCloseBLE();
            intent = new Intent(instance, LogonActivity.class);
        }

        if (intent != null) {
            startActivity(intent);
            // Only the logout row finishes this screen. Other destinations return here, which
            // triggers onResume again.
            if (mSettingAdapter.getItem(position).intValue() == R.string.loginOut) {
                SettingActivity.this.finish();
            }
        }
    }

    private void clearChache() {
        // Shows the cleaning dialog centred over the list, clears the cache synchronously on the
        // calling thread, then redraws the list so the rows reflect the cleared cache.
        CacheCleanDialog dialog = new CacheCleanDialog(instance);
        dialog.showAtLocation(mViewHolder.settingList, Gravity.CENTER, 0, 0);
        dialog.start();
        DataCleanManager.clearAllCache(instance);
        mSettingAdapter.notifyDataSetChanged();
    }

    private class ViewHolder {
        ListView settingList;
    }
}
