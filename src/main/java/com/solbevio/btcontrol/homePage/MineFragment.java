/*
 * Shows the user's page: a profile header that switches between login prompts and the account's
 * nickname, icon and signature, rows for a bound Bluetooth scale and a Wi-Fi scale, an add-device
 * row, and menu rows that open other screens. onCreateView inflates the layout, and initView finds
 * the views, sets this fragment as click listener and registers a receiver. onResume then calls
 * initValue, which reads Account and ScaleParser and fills the rows through the three refresh
 * methods. The receiver re-runs the Wi-Fi and add-device refresh on its broadcast, and
 * onDestroyView unregisters it.
 */
package com.solbevio.btcontrol.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.account.RegisterAndLoginTipDialog;
import com.solbevio.btcontrol.account.role.FamilyActivity;
import com.solbevio.btcontrol.account.role.MyWeightGoalActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundSelectTypeActivity;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.btcontrol.mine.DeviceActivity;
import com.solbevio.btcontrol.mine.setting.RemindWeightActivity;
import com.solbevio.btcontrol.mine.setting.SettingActivity;
import com.solbevio.btcontrol.mine.setting.UnitSetActivity;
import com.solbevio.btcontrol.wifi.utils.DataUtils;
import com.solbevio.btcontrol.wifi.utils.IntenetUtil;
import com.solbevio.code.MyApplication;
import com.solbevio.code.WholeClasss;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.model.DeviceEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.wifi.WifiScaleEntity;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.Utils.SharedPreferencesUnit;

public class MineFragment extends LazyFragment implements View.OnClickListener {
    private LinearLayout toSetLl;
    private LinearLayout showLoginRegisterLl;
    private LinearLayout toEditerUserMessageLl;
    private CircleImageView showUserLogoCiv;
    private TextView loginTv;
    private TextView registerTv;
    private TextView showUserName;
    private TextView showUserDescribe;
    private LinearLayout showOneDeviceLl;
    private LinearLayout showTwoDeviceLl;
    private ImageView showOneDeviceLogoTv;
    private TextView showOneDeviceName;
    private TextView showOneDeviceMac;
    private ImageView showTwoDeviceLogoTv;
    private TextView showTwoDeviceName;
    private TextView showTwoDeviceMac;
    /**
     * Host activity cast to NewMainActivity in onCreateView; used as context for Account, image
     * loading and the login dialog.
     */
    private NewMainActivity instance;
    private LinearLayout showFamilyLl;
    private LinearLayout showMyTargetLl;
    private LinearLayout showWeightRemindLl;
    private LinearLayout showCompanySetLl;
    private LinearLayout addDeviceLl;
    private DeviceEntity entity;
    /**
     * Receiver for the Wi-Fi scale broadcast; registered on the activity in initView and set to
     * null once unregistered.
     */
    private ConfigSuccess configSuccess;
    private View oneView;
    private View twoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.mime_layout, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        instance = (NewMainActivity) getActivity();
        // Views are looked up here, before onResume, because initValue and onClick write to and
        // compare against them.
        initView();
        return mParentView;
    }

    /**
     * Looks up every view in the inflated layout, routes all clickable rows to onClick and
     * registers the Wi-Fi scale receiver.
     */
    private void initView() {
        toSetLl = mParentView.findViewById(R.id.to_set_ll);
        showLoginRegisterLl = mParentView.findViewById(R.id.show_login_register_ll);
        toEditerUserMessageLl = mParentView.findViewById(R.id.to_change_user_message_ll);
        showUserLogoCiv = mParentView.findViewById(R.id.user_logo_clv);
        loginTv = mParentView.findViewById(R.id.to_login_tv);
        registerTv = mParentView.findViewById(R.id.to_register_tv);
        showUserName = mParentView.findViewById(R.id.user_name_tv);

        showUserDescribe = mParentView.findViewById(R.id.show_user_describe_tv);

        showOneDeviceLl = mParentView.findViewById(R.id.show_device_one_ll);
        showTwoDeviceLl = mParentView.findViewById(R.id.show_device_two_ll);

        showOneDeviceLogoTv = mParentView.findViewById(R.id.show_device_logo_one_iv);

        showOneDeviceName = mParentView.findViewById(R.id.show_device_name_one_tv);
        showOneDeviceMac = mParentView.findViewById(R.id.show_device_mac_one_tv);
        showTwoDeviceLogoTv = mParentView.findViewById(R.id.show_device_logo_two_iv);
        showTwoDeviceName = mParentView.findViewById(R.id.show_device_name_two_tv);
        showTwoDeviceMac = mParentView.findViewById(R.id.show_device_mac_two_tv);
        showFamilyLl = mParentView.findViewById(R.id.mimes_my_member_of_family_ll);
        showMyTargetLl = mParentView.findViewById(R.id.mimes_my_target_ll);
        showWeightRemindLl = mParentView.findViewById(R.id.mimes_my_weight_remind_ll);
        showCompanySetLl = mParentView.findViewById(R.id.mimes_my_company_set_ll);
        addDeviceLl=mParentView.findViewById(R.id.add_device_ll);
        oneView=mParentView.findViewById(R.id.one_view);
        twoView=mParentView.findViewById(R.id.two_view);

        toSetLl.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        toEditerUserMessageLl.setOnClickListener(this);
        showFamilyLl.setOnClickListener(this);
        showMyTargetLl.setOnClickListener(this);
        showWeightRemindLl.setOnClickListener(this);
        showOneDeviceLl.setOnClickListener(this);
        showTwoDeviceLl.setOnClickListener(this);
        showCompanySetLl.setOnClickListener(this);
        addDeviceLl.setOnClickListener(this);

        // Registered on the activity rather than the fragment, so it lives until onDestroyView
        // unregisters it; each new view creation registers a fresh receiver.
        configSuccess = new ConfigSuccess();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WIFI_SCALE_INFO_ACTION");
        getActivity().registerReceiver(configSuccess, intentFilter);
    }

    /**
     * Refreshing on every resume makes changes made in the login, binding or settings screens show
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        initValue();
    }

    @Override
    public void onDestroyView() {
        // The null check and reset keep a repeated onDestroyView from unregistering the same
        // receiver twice, which would throw.
        if (configSuccess != null) {
            getActivity().unregisterReceiver(configSuccess);
            configSuccess = null;
        }
        super.onDestroyView();
    }

    /**
     * When logged in, hides the login/register row and shows the main role's nickname and icon and
     * the account signature. When logged out, shows the login row, removes the name and hides the
     * description while keeping its space. Both cases then refresh the device rows.
     */
    private void initValue() {
        Account account = Account.getInstance(instance);
        if (account.isAccountLogined()) {
            RoleInfo roleInfo = account.getMainRoleInfo();
            String signature = account.getAccountInfo().getSignature();
            // An empty signature shows a placeholder text from the community module's strings
            // instead of a blank line.
            if (TextUtils.isEmpty(signature))
                showUserDescribe.setText(MyApplication.getContexts().getResources().getText(com.solbevio.community.R.string.commi_dis_user_no));
            else
                showUserDescribe.setText(signature);
            showLoginRegisterLl.setVisibility(View.GONE);
            showUserName.setVisibility(View.VISIBLE);
            showUserDescribe.setVisibility(View.VISIBLE);
            ImageLoad.setIcon(instance,showUserLogoCiv,roleInfo.getIcon_image_path(),R.mipmap.default_head_image);
            showUserName.setText(roleInfo.getNickname());
        } else {
            showLoginRegisterLl.setVisibility(View.VISIBLE);
            showUserName.setVisibility(View.GONE);
            showUserDescribe.setVisibility(View.INVISIBLE);
        }
        // The MAC is read even when no scale is bound; refreshBluLayout only shows it when bonded.
        refreshBluLayout(ScaleParser.getInstance(getContext()).getScale().getMac());
        refreshWifiLayout(Account.getInstance(getActivity()).getWifiScaleInfo());
        refreshAddLayout(Account.getInstance(getActivity()).getWifiScaleInfo());


    }

    /**
     * Visibility depends only on whether ScaleParser reports a bonded Bluetooth scale, not on mac.
     * The text is the MAC label prefix, a space and mac, so prefix P and mac M give "P M".
     */
    public void refreshBluLayout(String mac) {
        if (ScaleParser.getInstance(getContext()).isBluetoothBounded()){
            showOneDeviceLl.setVisibility(View.VISIBLE);
            showOneDeviceMac.setText(getResources().getString(R.string.mime_device_mac_front)+" "+ mac);
        }else{
            showOneDeviceLl.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新wifi秤
     */
    public void refreshWifiLayout(WifiScaleEntity scaleEntity) {
        if (scaleEntity != null) {
            showTwoDeviceLl.setVisibility(View.VISIBLE);
            showTwoDeviceMac.setText(getResources().getString(R.string.mime_device_mac_front) + " " + scaleEntity.getMac());
        }else if(IntenetUtil.getNetworkState(getActivity()) == 0){
            String mac = SharedPreferencesUnit.getInstance(MyApplication.getContexts()).get("mac");
            if(!mac.equals("")){
                showTwoDeviceLl.setVisibility(View.VISIBLE);
                String  gmac= DataUtils.getGMac(mac);
                showTwoDeviceMac.setText(getResources().getString(R.string.mime_device_mac_front) + " " + gmac);
            }else{
                showTwoDeviceLl.setVisibility(View.GONE);
            }
        }else {
            showTwoDeviceLl.setVisibility(View.GONE);
        }
    }

    /**
     * The add row becomes INVISIBLE, keeping its space, only when a Bluetooth scale is bonded and
     * a Wi-Fi scale entity exists. It looks at the entity alone, not at the stored "mac"
     * preference that refreshWifiLayout can fall back to.
     */
    public void refreshAddLayout(WifiScaleEntity scaleEntity){
        if (ScaleParser.getInstance(getContext()).isBluetoothBounded() && scaleEntity !=null){
            addDeviceLl.setVisibility(View.INVISIBLE);
        }else{
            addDeviceLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on which view was clicked. The family, goal and weight-reminder rows need a
     * logged-in account and show the login dialog otherwise. Settings, profile edit, units, the
     * device rows and add-device open without that check.
     */
    @Override
    public void onClick(View v) {
        if (v == toSetLl) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (v == showFamilyLl) {
            if (!Account.getInstance(getActivity()).isAccountLogined()) {
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
                return;
            }
            Intent intent = new Intent(getActivity(), FamilyActivity.class);
            startActivity(intent);
        } else if (v == showMyTargetLl) {
            if (!Account.getInstance(getActivity()).isAccountLogined()) {
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
                return;
            }
            RoleInfo roleInfo = Account.getInstance(getActivity()).getMainRoleInfo();
            // A goal of 0 sends the user to the initial weight setup instead of the goal screen.
            if (roleInfo.getWeight_goal()==0){
                WeightSetActivityUtils.startInitWeightFromActivity(getActivity(), roleInfo, 0, "");
                return;
            }
            Intent intent = new Intent(getActivity(), MyWeightGoalActivity.class);
            startActivity(intent);
        } else if (v == toEditerUserMessageLl) {
            // The profile screen class is looked up by name through WholeClasss, and the screen
            // receives the main role as an extra.
            Intent intent = new Intent(getContext(),WholeClasss.get("FamilyMemberActivity"));

            intent.putExtra(RoleInfo.ROLE_KEY, Account.getInstance(getContext()).getMainRoleInfo());
            startActivity(intent);
        } else if (v == showWeightRemindLl) {
            if (!Account.getInstance(getActivity()).isAccountLogined()) {
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
                return;
            }
            Intent intent = new Intent(getActivity(), RemindWeightActivity.class);
            startActivity(intent);
        } else if (v == showOneDeviceLl) {
            // Name and MAC come from the displayed text, so mac carries the label prefix; smac is
            // the raw MAC from ScaleParser.
            String name = showOneDeviceName.getText().toString();
            String mac = showOneDeviceMac.getText().toString();
            String smac = ScaleParser.getInstance(MyApplication.getContexts()).getScale().getMac();
            toShowDevice(name, mac,smac);
        } else if (v == showTwoDeviceLl) {
            // Mirrors refreshWifiLayout: a live entity supplies the raw MAC, or else the stored
            // preference is used under the same network-state condition. In any other case, or
            // with no stored MAC, the click does nothing.
            if(!(Account.getInstance(getActivity()).getWifiScaleInfo() ==null)){
                String name = showTwoDeviceName.getText().toString();
                String mac = showTwoDeviceMac.getText().toString();
                String smac= Account.getInstance(getActivity()).getWifiScaleInfo().getMac();
                toShowDevice(name, mac,smac);
            }else if(IntenetUtil.getNetworkState(getActivity()) == 0){
                String mac = SharedPreferencesUnit.getInstance(MyApplication.getContexts()).get("mac");
                if(!mac.equals("")){
                    String  gmac= DataUtils.getGMac(mac);
                    String name = showTwoDeviceName.getText().toString();
                    String mac_v = showTwoDeviceMac.getText().toString();
                    toShowDevice(name, mac_v,gmac);
                }
            }

        } else if (v == showCompanySetLl) {
            Intent intent = new Intent(getActivity(), UnitSetActivity.class);
            startActivity(intent);
        } else if (v == loginTv) {
            // Login and register both open the same dialog.
            showDilog();
        } else if (v == registerTv) {
            showDilog();
        }else if (v==addDeviceLl){
            Intent intent = new Intent(getActivity(), BoundSelectTypeActivity.class);
            startActivity(intent);
        }
    }

    private void showDilog() {
        RegisterAndLoginTipDialog.getDialog(instance).showDialog();
    }

    /**
     * Opens DeviceActivity with the shown name, the shown MAC label and the raw MAC under
     * "devicename", "devicemac" and "mac".
     */
    private void toShowDevice(String name, String mac,String smac) {
        Intent intent = new Intent(getActivity(), DeviceActivity.class);
        intent.putExtra("devicename", name);
        intent.putExtra("devicemac", mac);
        intent.putExtra("mac", smac);
        startActivity(intent);
    }

    /**
     * On the broadcast, re-reads the Wi-Fi scale from Account instead of taking data from the
     * intent, then refreshes the Wi-Fi and add-device rows.
     */
    private class ConfigSuccess extends BroadcastReceiver {

        public ConfigSuccess() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("WIFI_SCALE_INFO_ACTION")) {
                WifiScaleEntity scaleEntity = Account.getInstance(getActivity()).getWifiScaleInfo();
                refreshWifiLayout(scaleEntity);
                refreshAddLayout(scaleEntity);
            }
        }
    }

}
