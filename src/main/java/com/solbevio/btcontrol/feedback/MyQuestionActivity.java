/*
 * Lists the user's feedback entries: it first shows the ones stored in FeedbackDB for the account,
 * then replaces them with the server's list when logged in. An empty list adds a hint view to
 * viewLL once and removes it again when data arrives. On pause, the adapter's reply entities are
 * written back to FeedbackDB.
 */
package com.solbevio.btcontrol.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.ViewHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;

public class MyQuestionActivity extends CommonActivity {

    private LinearLayout viewLL;
    private ListView questionListView;
    private MyQuestionAdapter questionAdapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_my_question, MyQuestionActivity.this.getResources().getColor(R.color.main_tab_bg), getString(R.string.feedbackMine));
        questionListView = (ListView) findViewById(R.id.my_question_list);
        viewLL = (LinearLayout) findViewById(R.id.my_question_ll);
        View footerView = new View(this);
        // A 30 dp gray footer leaves space below the last entry.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(MyQuestionActivity.this, 30)));
        footerView.setBackgroundColor(getResources().getColor(R.color.bloodglucose_gray));
        questionListView.addFooterView(footerView);
        questionAdapter = new MyQuestionAdapter(MyQuestionActivity.this);
        questionListView.setAdapter(questionAdapter);
        // Local records are shown first, so the list is filled before the server call below
        // finishes.
        setAdapter(FeedbackDB.getInstance(MyQuestionActivity.this).findAll(Account.getInstance(MyQuestionActivity.this).getAccountInfo().getId()));
        checkFeedback();
    }

    private void checkFeedback() {
        if (!Account.getInstance(this).isAccountLogined())
            return;
        new AccountLogic(this).getFeedback(null, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to an ArrayList of FeedbackEntity without a check.
                ArrayList<FeedbackEntity> newData = (ArrayList<FeedbackEntity>) o;
                setAdapter(newData);
            }

            @Override
            public void onFailure(String cause, int code) {

            }
        });
    }

    private void setAdapter(ArrayList<FeedbackEntity> newData) {
        // On an empty list only the hint is added and the adapter is not updated, so rows from an
        // earlier call stay visible; emptyView ensures the hint is added at most once.
        if (newData.isEmpty()) {
            if (emptyView == null) {
                emptyView = ViewHelper.getEmptyView(this, getString(R.string.feedbacjEmptyTip));
                viewLL.addView(emptyView);
            }
        } else {
            if (emptyView != null) {
                viewLL.removeView(emptyView);
                emptyView = null;
            }
            questionAdapter.setData(newData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, saving whatever getReplyEntities returns at that moment.
        FeedbackDB.getInstance(this).modify(questionAdapter.getReplyEntities());
    }
}
