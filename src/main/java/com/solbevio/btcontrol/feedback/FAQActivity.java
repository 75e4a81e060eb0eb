/*
 * Shows a help page in a WebView, with JavaScript, DOM storage, database and an app cache under
 * the app's files directory. When a load fails, the web view is hidden and an error layout with a
 * retry button is shown. Back steps through the web history first and leaves the screen only when
 * there is none. The retry button and both entry rows to feedback and to the user's questions
 * first show a login prompt if no account is logged in.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.account.RegisterAndLoginTipDialog;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class FAQActivity extends CommonActivity {

    public static final String TAG = "FAQActivity";

    /**
     * Appended to getFilesDir()'s absolute path to give the WebView app-cache directory.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static final String LOAD_URL = "http://help.example/qa/question.html";

    private Activity instance;
    private WebView mWebView;
    private LinearLayout feekProblm, myProblem;
    LinearLayout errorLayout;
    TextView errorBto;
    private Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_faq, getResources().getColor(R.color.top_bg), getString(R.string.settingFeedback));
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon), getResources().getColor(R.color.family_title), getResources().getColor(R.color.family_title));
        instance = this;
        initView();
    }

    private void initView() {
        mAccount = Account.getInstance(instance);
        mWebView = (WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorBto = (TextView) findViewById(R.id.errorBto);
        feekProblm = (LinearLayout) findViewById(R.id.feek_problem_ll);
        myProblem = (LinearLayout) findViewById(R.id.my_problem_ll);
        // This activity is the click listener for all three views, and onOtherClick tells them
        // apart by reference.
        feekProblm.setOnClickListener(this);
        myProblem.setOnClickListener(this);
        errorBto.setOnClickListener(this);
        initWebView();
        mWebView.loadUrl(LOAD_URL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.e(TAG, "onPageFinished");
                mWebView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        setting.setAppCachePath(cacheDirPath);
        setting.setAppCacheEnabled(true);
    }

    @Override
    public void onBack() {
        // The title-bar back button and onBackPressed follow the same rule: step back in the web
        // history while possible, otherwise take the default back action.
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        } else {
            super.onBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onOtherClick(View v) {
        // The login check comes before the branch, so even the retry button does nothing but show
        // the login prompt when logged out.
        if (!mAccount.isAccountLogined()) {
            RegisterAndLoginTipDialog.getDialog(instance).showDialog();
            return;
        }
        if (v == errorBto) {
            // Shows the web view and hides the error layout again before reloading, so a second
            // failure can swap them back.
            mWebView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            mWebView.loadUrl(LOAD_URL);
        } else if (v == feekProblm) {
            startActivity(new Intent(instance, FeedBackActivity.class));
            overridePendingTransition(R.anim.popup_enter, 0);
        } else if (v == myProblem) {
            startActivity(new Intent(instance, MyQuestionActivity.class));
        }
    }
}
