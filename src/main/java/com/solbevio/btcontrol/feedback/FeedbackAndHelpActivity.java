/*
 * Hosts the feedback-and-help menu as a ListView backed by FandHAdapter. Each time the screen
 * resumes, AccountLogic.isFeedbackReply decides whether the reply dot shows on the "mine" row.
 * Clicks open the feedback form, the user's question list or the FAQ page, by row position. The
 * first two require a logged-in account.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.account.RegisterAndLoginTipDialog;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.view.activity.CommonActivity;

public class FeedbackAndHelpActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    private Activity instance;
    private ViewHolder mViewHolder;
    private FandHAdapter mSettingAdapter;

    private Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.fragment_setting, this.getResources().getColor(R.color.top_bg), this.getString(R.string.settingFeedback));
        Bitmap back = BitmapFactory.decodeResource(this.getResources(), R.mipmap.family_top_back_icon);
        setTextColor(back, this.getResources().getColor(R.color.family_title), this.getResources().getColor(R.color.family_title));
        instance = this;
        initView();
        // Must follow initView, which creates mViewHolder and the list that initValue sets the
        // adapter on.
        initValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the adapter exists here; coming back from
        // MyQuestionActivity also refreshes the dot.
        checkFeedback();
    }

    private void checkFeedback() {
        mSettingAdapter.setReply(AccountLogic.isFeedbackReply(FeedbackAndHelpActivity.this));
    }

    private void initValue() {
        if (mSettingAdapter == null) {
            mSettingAdapter = new FandHAdapter(instance);
        }
        mViewHolder.settingList.setAdapter(mSettingAdapter);
    }

    private void initView() {
        mAccount = Account.getInstance(instance);
        mViewHolder = new ViewHolder();
        mViewHolder.settingList = (ListView) findViewById(R.id.setting_listview);
        mViewHolder.settingList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow FandHAdapter's order: 0 feedback form, 1 spacer, 2 my questions, 3 FAQ.
        // Only 0 and 2 need login, and the spacer matches no case below.
        if (!mAccount.isAccountLogined() && (position == 0 || position == 2)) {
            RegisterAndLoginTipDialog.getDialog(instance).showDialog();
            return;
        }
        switch (position) {
            case 2:
                startActivity(new Intent(instance, MyQuestionActivity.class));
                break;
            case 0:
                startActivity(new Intent(instance, FeedBackActivity.class));
                overridePendingTransition(R.anim.popup_enter, 0);
                break;
            case 3:
                startActivity(new Intent(instance, FAQActivity.class));
                break;
        }
    }

    private class ViewHolder {
        ListView settingList;
    }
}
