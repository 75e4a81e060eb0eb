/*
 * Hosts four bottom tabs as fragments that are added once and then shown or hidden, so each keeps
 * its state while another is on screen. onCreate registers the activity with ActivityUtil and
 * picks the start tab from the intent. It also forwards any push payload to FindWebCommentActivity
 * and requests profile, fan and follower data. For a logged-in account it may start the sync and
 * WebSocket services. Tab taps go through onCheckedChanged, which keeps guests off tabs 1 and 2,
 * and then through setFragment, which also sets the screen style and opens or closes the socket. A
 * second back press within two seconds stops both services and exits.
 */
package com.solbevio.btcontrol.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solbevio.btcontrol.account.RegisterAndLoginTipDialog;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.homePage.home.HomeFragment;
import com.solbevio.btcontrol.mine.setting.SetingFrgament;
import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.btcontrol.wifi.service.WebSocketService;
import com.solbevio.btcontrol.wifi.utils.ServiceIpOperator;
import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomToast;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.Utils.SharedPreferencesUnit;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.Utils.imp.StickerAllImp;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.community.model.UserEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Bottom tab bar; every change of its checked button is handled by onCheckedChanged.
     */
    private RadioGroup mTabRg;
    /**
     * Fragment now on screen; setFragment hides it before showing the next one, and it is null
     * only before the first call.
     */
    private Fragment curFragment;
    /**
     * Tab fragments in tab order: 0 home, 1 trend, 2 settings, 3 mine, matching the indices set in
     * onCheckedChanged.
     */
    private List<Fragment> mFragments;
    /**
     * Tab to show; -1 means none was requested, so initView falls back to tab 0.
     */
    private int showTabIndex = -1;
    /**
     * Last tab button whose switch was accepted; a guest's blocked tap re-checks this button.
     */
    private int mPreRadioId = R.id.dynamic_rb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        ActivityUtil.getInstance().setMainClass(NewMainActivity.class);
        setContentView(R.layout.main);
        // An index extra of deviceActivity opens tab 3 and makes me_rb the fallback button; any
        // other value, or none, leaves -1 and tab 0 is shown.
        String index = getIntent().getStringExtra("index");
        if (index != null && index.equals("deviceActivity")) {
            showTabIndex = 3;
            mPreRadioId = R.id.me_rb;
        }
        initView(showTabIndex);
        // A push payload opens its comment screen as soon as the tabs are built, before any
        // service is started.
        toPushActivity();
        syncServerData();

        Account account = Account.getInstance(this);
        // For a logged-in account, registers callback with StickerAllImp and then requests data
        // for the main role's account id.
        if (account.isAccountLogined()) {
            RoleInfo roleInfo = account.getMainRoleInfo();
            StickerAllImp
                    .init(this)
                    .addCallback(callback);
            StickerAllImp.init(this).fillAccount(roleInfo.getAccount_id());

        }
        // Only the socket start below checks login; the wifi scale and fan/follower requests run
        // for guests too.
        startSocketService();
        loadWifiScaleInfo();
        initRequest();

    }

    /**
     * Requests fan and followed-user lists for the current account id, widened from int to long.
     */
    private void initRequest() {
        int accountId = Account.getInstance(this).getAccountInfo().getId();
        FansImp
                .init(this)
                .fill((long)accountId);

        FollowerMyImp
                .init(this)
                .fill((long)accountId);
    }

    /**
     * Only a UserEntity result is used, and only its signature is copied into the saved account
     * info; null data, empty and error results are ignored.
     */
    ImpCallbak callback = new ImpCallbak() {
        @Override
        public void onData(Object data) {
            if (data == null) {
                return;
            }
            if (data instanceof UserEntity) {
                UserEntity userEntity = (UserEntity) data;
                Account account = Account.getInstance(NewMainActivity.this);
                AccountEntity accountEntity = account.getAccountInfo();
                accountEntity.setSignature(userEntity.getSignature());
                account.setAccountInfo(accountEntity);
            }
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onError(String msg, int code) {

        }
    };

    /**
     * Starts SyncServer 3000 ms later, and only when the account is logged in and its data is
     * already loaded; the Handler is made here on the main thread.
     */
    private void syncServerData() {
        Account acc = Account.getInstance(this);
        if (acc.isAccountLogined() && acc.isCurrentAccountDataLoaded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(NewMainActivity.this,
                            SyncServer.class);
                    startService(intent);
                }
            }, 3000);
        }
    }

    private void startSocketService() {
        Account account = Account.getInstance(this);
        if (account.isAccountLogined()) {
            Intent intentSocket = new Intent(this, WebSocketService.class);
            startService(intentSocket);
        }
    }

    /**
     * Fetches bound-device information through ServiceIpOperator using the application context
     * rather than this activity.
     */
    public void loadWifiScaleInfo() {
        ServiceIpOperator.Builder builder = new ServiceIpOperator.Builder();
        builder.context = MyApplication.getContexts();
        ServiceIpOperator.getBindDeviceMessage(builder);
    }

    /**
     * Closes the static socket before stopping its service; only the confirmed back press calls
     * this.
     */
    private void stopSocketService() {
        WebSocketService.closeWebsocket();
        Intent intentSocket = new Intent(this, WebSocketService.class);
        stopService(intentSocket);
    }

    private void toPushActivity() {
        Intent intent = getIntent();
        // The push payload is passed on under the same push key; without one nothing is started.
        PushInfo info = intent.getParcelableExtra("push");
        if (info == null) {
            return;
        }
        Class<?> cls = FindWebCommentActivity.class;
        Intent i = new Intent(this, cls);
        i.putExtra("push", info);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The key is the account id plus /follow, e.g. id 12 gives 12/follow. While it is empty,
        // follow() runs on every resume; a successful follow stores 405 there, so later resumes
        // skip it.
        int accountId = Account.getInstance(this).getAccountInfo().getId();
        String key = accountId + "/follow";
        String value = SharedPreferencesUnit.getInstance(this).get(key);
        if (TextUtils.isEmpty(value)) {
            follow();
        }
    }

    private void follow() {
        MatterOperator.Builder builder = new MatterOperator.Builder();
        builder.context = this;
        // Follows the fixed account id 405, the same value the success handler saves.
        builder.account_id = 405L;
        builder.addCallBack(new HttpsEngine.HttpsCallback() {

            @Override
            public void onSuccess(Object obj) {
                Log.i("TAG", "+++关注成功+++" + obj);
                // Rereads the account id when the reply arrives, so the flag goes to whichever
                // account is current then; a failure saves nothing, so the next resume tries
                // again.
                int id = Account.getInstance(NewMainActivity.this).getAccountInfo().getId();
                SharedPreferencesUnit.getInstance(NewMainActivity.this).put(id+"/follow", "405");
            }

            @Override
            public void onFailure(String err, int state) {

            }
        });
        MatterOperator.followClock(builder);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化view
     *
     * @param showIndex
     */
    private void initView(int showIndex) {
        // Only the start tab is added now; setFragment adds each other fragment on its first
        // selection. The radio group is not checked here, so this call does not go through
        // onCheckedChanged.
        mTabRg = (RadioGroup) findViewById(R.id.main_tab);
        mTabRg.setOnCheckedChangeListener(this);
        mFragments = new ArrayList<Fragment>();
        TrendFragment communityFragment = new TrendFragment();
        Bundle bundle = new Bundle();
        // Tells TrendFragment not to show its back arrow, which would finish this whole activity.
        bundle.putBoolean(TrendFragment.IS_SHOW_BACK, false);
        communityFragment.setArguments(bundle);

        mFragments.add(new HomeFragment());
        mFragments.add(communityFragment);
        mFragments.add(new SetingFrgament());
        mFragments.add(new MineFragment());
        if (showIndex != -1) {
            setFragment(showIndex);
        } else {
            setFragment(0);
        }

    }

    /**
     * Does the switch in one transaction: hides the current fragment, adds the target into
     * realtabcontent on first use, and shows it. commitAllowingStateLoss lets a switch commit even
     * after state was saved, but such a change can be lost on restore.
     */
    private void setFragment(int pos) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (curFragment != null) {
            ft.hide(curFragment);
        }
        if (mFragments.get(pos).isAdded()) {
            ft.show(mFragments.get(pos));

        } else {
            ft.add(R.id.realtabcontent, mFragments.get(pos));
            ft.show(mFragments.get(pos));
        }
        curFragment = mFragments.get(pos);
        ft.commitAllowingStateLoss();
        // 设置全屏样式
        if (curFragment instanceof SetingFrgament || curFragment instanceof TrendFragment) {
            // Settings and trend tabs get screen style -1; every other tab gets 0.
            ScreenUtils.setScreenFullStyle(this, -1);
        } else {
            ScreenUtils.setScreenFullStyle(this, 0);
        }
        // With wifi scale info present, the socket is open only while the home tab shows: home
        // connects and any other tab closes it. Without that info the socket is left untouched.
        if (Account.getInstance(this).getWifiScaleInfo() != null) {
            if (curFragment instanceof HomeFragment) {
                WebSocketService.webSocketConnect(this);
            } else {
                WebSocketService.closeWebsocket();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.dynamic_rb) {
            showTabIndex = 0;
        } else if (checkedId == R.id.trend_rb) {
            MobClicKUtils.calEvent(NewMainActivity.this,
                    "TREND_CLICK_EVENT");
            showTabIndex = 1;
        } else if (checkedId == R.id.find_rb) {
            showTabIndex = 2;
        } else if (checkedId == R.id.me_rb) {
            MobClicKUtils.calEvent(NewMainActivity.this, "ME_CLICK_EVENT");
            showTabIndex = 3;
        }

        Account account = Account.getInstance(this);
        // The blocked tap has already set showTabIndex to 1 or 2. Re-checking mPreRadioId calls
        // this method again with a button a guest was allowed to reach, so showTabIndex and the
        // shown tab are set back.
        if (!account.isAccountLogined()) {
            if (showTabIndex == 1 || showTabIndex == 2) {
                RegisterAndLoginTipDialog.getDialog(this).showDialog();
                RadioButton rb = (RadioButton) findViewById(mPreRadioId);
                if (rb != null) {
                    rb.setChecked(true);
                }
                return;
            }
        }

        // Recorded only after the guard, so a blocked tap never becomes the fallback button.
        mPreRadioId= checkedId;
        setFragment(showTabIndex);
    }

    /**
     * Opens DataTypeActivity with a fade-in and no exit animation.
     */
    private void onlyAddWeight() {
        Intent intent = new Intent(NewMainActivity.this, DataTypeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, 0);
    }

    @Override
    public void onClick(View v) {
        // Guests, and accounts with none of BSL, BP or EXERCISE enabled, go through onlyAddWeight.
        // The others open HealthTypeActivity; both paths use the same animation.
        if (!Account.getInstance(this).isAccountLogined()) {
            onlyAddWeight();
        } else if (Config.getInstance(this).hasType(DataType.BSL.getType()) ||
                Config.getInstance(this).hasType(DataType.BP.getType()) ||
                Config.getInstance(this).hasType(DataType.EXERCISE.getType())) {
            Intent intent = new Intent(NewMainActivity.this, com.solbevio.btcontrol.HealthTypeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, 0);
        } else {
            onlyAddWeight();
        }
    }

    /**
     * Set by the first back press and cleared by a runnable 2000 ms later; a second press while it
     * is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {

            // Both services are stopped before AppExit, so neither keeps running after the exit.
            stopService(new Intent(this, SyncServer.class));
            stopSocketService();
            ActivityUtil.getInstance().AppExit(NewMainActivity.this);
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
        // The first press only shows the keyback hint.
        CustomToast.showToast(this, getString(R.string.keyback), Toast.LENGTH_SHORT);
    }

}
