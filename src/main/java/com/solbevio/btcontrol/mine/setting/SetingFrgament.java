/*
 * Settings fragment built on a ListView backed by SettingAdapter, whose rows are identified by
 * string resource ids. On each resume the adapter (created once) is attached. For a logged-in user
 * who has not yet tapped a row, the feedback-reply badge is set from a local flag and then from
 * the server. Row taps open a target activity, clear the cache or log out, and some rows first
 * require a logged-in account. Logging out closes tracked activities, cancels alarms, closes BLE
 * and returns to LogonActivity.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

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
import com.solbevio.code.view.activity.BaseFragment;
import com.solbevio.community.Utils.imp.StickerAllImp;
import com.solbevio.community.newCommunity.activity.CommunityActivity;

import java.util.ArrayList;

public class SetingFrgament extends BaseFragment implements AdapterView.OnItemClickListener {

    private ViewHolder mViewHolder;

    private Account mAccount;
    private Activity instance;
    private View rootView;
    private SettingAdapter mSettingAdapter;
    /**
     * Starts true and becomes false on the first row tap. After that, checkFeedback skips its work
     * for the rest of this fragment's life.
     */
    private boolean isFeedbakcClick=true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_seting_layout,container, false);
        // The host activity is cached for building intents and dialogs. initView runs after this
        // line because it uses it.
        instance=getActivity();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initValue();

        checkFeedback();
    }

    private void checkFeedback(){

        if(!Account.getInstance(getActivity()).isAccountLogined()){
            return;
        }

        if(!isFeedbakcClick) {
            return;
        }


        // The locally stored reply flag is shown at once. The request below can only turn the
        // badge on, never off.
        mSettingAdapter.setReply(AccountLogic.isFeedbackReply(getActivity()));
        AccountLogic accountLogic = new AccountLogic(getActivity());
        accountLogic.getFeedback(null, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
                boolean isReply=false;
                // The callback object is cast to a list of FeedbackEntity. The badge is set if any
                // entry has reply 1, and the loop stops at the first such entry.
                ArrayList<FeedbackEntity> list=(ArrayList<FeedbackEntity>)object;
                for (FeedbackEntity entity:list){
                    if (entity.getReply()==1){
                        isReply=true;
                        break;
                    }
                }
                if (isReply&&mSettingAdapter!=null){
                    mSettingAdapter.setReply(isReply);
                }

            }

            @Override
            public void onFailure(String msg, int requestCode) {

            }
        });
    }

    private void initValue(){
        // The adapter is built once and reused across resumes; only setAdapter repeats, which
        // re-binds the list.
        if(mSettingAdapter==null){
            mSettingAdapter = new SettingAdapter(instance);
            // The adapter's own click listener runs a logout: close tracked activities, cancel
            // alarms, log out, close BLE, open LogonActivity, then finish the host.
            mSettingAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.getInstance().finishAllActivity();
                    AlarmUtil.cancelAllAlarm(instance);
                    AccountLogic.loginOut(getActivity());
                    CsBtEngine.getInstance(getActivity()).forceCloseBLE();
                    Intent intent = new Intent(instance, LogonActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
        mViewHolder.settingList.setAdapter(mSettingAdapter);
    }
    private void initView() {
        mAccount = Account.getInstance(instance);
        mViewHolder = new ViewHolder();
        mViewHolder.settingList = (ListView) rootView.findViewById(R.id.setting_listview);
        mViewHolder.settingList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 1, 4 and 6 are gated by index before the row lookup, so an anonymous tap there
        // only shows the login prompt. Other rows fall through to the per-row checks below.
        if (!mAccount.isAccountLogined() &&(position==1||position==4||position==6)) {
            RegisterAndLoginTipDialog.getDialog(instance).showDialog();
            return;
        }
        isFeedbakcClick = false;
        Intent intent = null;
        // Rows are matched by the string resource id the adapter reports at the position, not by
        // their index.
        if (mSettingAdapter.getItem(position) == R.string.settingAccount) {
            intent = new Intent(instance, AccountActivity.class);
        } else if(mSettingAdapter.getItem(position)==R.string.settingMainPageShow){
            if(!Account.getInstance(getActivity()).isAccountLogined()){
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
            }else{
                intent = new Intent(instance, DynamicSelectActivity.class);
            }
        } 
        else if(mSettingAdapter.getItem(position)==R.string.settingAboutWe){
            intent = new Intent(instance, AboutUsActivity.class);
        }else if (mSettingAdapter.getItem(position)==R.string.settingFeedback){
            if(!Account.getInstance(getActivity()).isAccountLogined()){
                RegisterAndLoginTipDialog.getDialog(instance).showDialog();
            }else{
                intent = new Intent(instance, FeedbackAndHelpActivity.class);
            }
        }else if(mSettingAdapter.getItem(position)==R.string.settingWifi){
        }else if(mSettingAdapter.getItem(position)==R.string.settingClear){
            clearChache();
        }else if(mSettingAdapter.getItem(position)==R.string.settingConnectApple){
        }else if(mSettingAdapter.getItem(position)==R.string.community_title){
            intent = new Intent(instance, CommunityActivity.class);
        }else if(mSettingAdapter.getItem(position)==R.string.loginOut){
            // Logout order: close tracked activities, cancel alarms, tear down sticker data
            // through destory, clear the session, force BLE closed. LogonActivity is started
            // below.
            ActivityUtil.getInstance().finishAllActivity();
            AlarmUtil.cancelAllAlarm(instance);
            StickerAllImp.init(getActivity()).destory();
            AccountLogic.loginOut(getActivity());
            CsBtEngine.getInstance(getActivity()).forceCloseBLE();
            intent = new Intent(instance, LogonActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
            // For logout, the host activity is finished only after LogonActivity has been started.
            if(mSettingAdapter.getItem(position)==R.string.loginOut){
                getActivity().finish();
            }
        }
    }

    private void clearChache() {
        // The dialog is shown centred over the list and started before the cache is cleared on
        // this thread. The list is then refreshed so its rows redraw.
        CacheCleanDialog cacheCleanDialog = new CacheCleanDialog(instance);
        cacheCleanDialog.showAtLocation(mViewHolder.settingList,Gravity.CENTER,0,0);
        cacheCleanDialog.start();
        DataCleanManager.clearAllCache(instance);
        mSettingAdapter.notifyDataSetChanged();
    }

    private class ViewHolder {
        ListView settingList;
    }
}
