/*
 * Shows a web page, whose URL and screen title arrive as a string array in the intent, in one
 * WebView, plus a second WebView that shows a loading GIF while a page starts. A WebViewClient
 * keeps every link in the same view, shows the loading view when a page starts and hides it when
 * it finishes, and swaps in a failure image and text on load errors. Tapping the failure image
 * reloads the stored URL, and back steps through the page history before leaving. Both WebViews
 * are stopped and destroyed in onDestroy. The view holder stays null when the intent has no array,
 * and the callbacks check for that.
 */
package com.solbevio.community.newCommunity.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.R;

public class WebBrowerActivity extends CommonActivity {


    /**
     * Appended to the app's internal files directory to form the web cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    public static final String WEB_INTENT_FLAG = "webUrl";//[0]url,[1]activity_Title

    /**
     * Kept so that tapping the failure image can reload the same page.
     */
    private String webUrl = "";

    private static final String TAG = "WebBrowerActivity";
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] webValues = getIntent().getStringArrayExtra(WEB_INTENT_FLAG);
        // Without the array, the activity sets no content and creates no views; when the array is
        // present it must hold at least two values.
        if (webValues == null) {
            return;
        }
        setContentSubView(R.layout.activity_web_brower,webValues[1]);
        webUrl = webValues[0];
        initView();
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.webView = (WebView) findViewById(R.id.webView);
        // The loading indicator is a WebView with a transparent background, so only the GIF from
        // setProgressBar shows.
        mViewHolder.progressBar = (WebView) findViewById(R.id.web_progressbar);
        mViewHolder.progressBar.setBackgroundColor(Color.TRANSPARENT);
        mViewHolder.progressBar.getBackground().setAlpha(0);
        mViewHolder.loadFailedView = findViewById(R.id.web_failed);
        mViewHolder.netWeakTv = findViewById(R.id.net_weak_tv);
        // Clicks on the failure image go to this activity, and onOtherClick reloads the URL.
        mViewHolder.loadFailedView.setOnClickListener(this);
        initWebView();

        loadUrl(webUrl);

        mViewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView the app has handled the link; loading it here
                // keeps all navigation inside this view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mViewHolder != null) {
                    mViewHolder.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mViewHolder != null) {
                    // Each page start shows the loading GIF and the page and hides any failure
                    // views left from an earlier error.
                    setProgressBar();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On an error, the page and the loading view are hidden and the failure image and
                // its text stay shown until a reload.
                if (mViewHolder != null) {
                    mViewHolder.webView.setVisibility(View.GONE);
                    mViewHolder.progressBar.setVisibility(View.GONE);
                    mViewHolder.loadFailedView.setVisibility(View.VISIBLE);
                    mViewHolder.netWeakTv.setVisibility(View.VISIBLE);
                    mViewHolder.loadFailedView.setImageResource(R.mipmap.net_weak_icon);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }
        });
    }


    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onBack() {

        // Back first walks the WebView history; the screen closes through the parent's onBack only
        // when there is no earlier page.
        if (mViewHolder != null && mViewHolder.webView.canGoBack()) {
            mViewHolder.webView.goBack();
        } else {
            super.onBack();
        }
    }

    protected void loadUrl(String url) {

        LogUtil.i(TAG, "URL: " + url);

        mViewHolder.webView.loadUrl(url);
    }


    private void setProgressBar() {
        mViewHolder.progressBar.setVisibility(View.VISIBLE);
        // Inline HTML that centres the load.gif asset on a transparent background.
        String wbHtml = "<HTML><body style='background-color: transparent'><div style='background-color: transparent' align=center><IMG style='background-color: transparent' src='file:///android_asset/load.gif'/></div></body></html>";
        mViewHolder.progressBar.loadDataWithBaseURL(null, wbHtml, "text/html", "UTF-8", null);
        mViewHolder.webView.setVisibility(View.VISIBLE);
        mViewHolder.loadFailedView.setVisibility(View.GONE);
        mViewHolder.netWeakTv.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Both WebViews are stopped and destroyed before the parent's teardown; the null check
        // covers an onCreate that returned early.
        if (mViewHolder != null) {
            mViewHolder.webView.stopLoading();
            mViewHolder.webView.destroy();
            mViewHolder.progressBar.stopLoading();
            mViewHolder.progressBar.destroy();
        }
        super.onDestroy();
    }

    private void initWebView() {
        mViewHolder.webView.getSettings().setJavaScriptEnabled(true);//支持js
        mViewHolder.webView.getSettings().setDefaultTextEncodingName("utf-8");
        if (!NetWorkUtil.isNetworkConnected(this)) {
            // Offline, cached resources are used even when expired, and the network is used only
            // for what is not cached.
            mViewHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mViewHolder.webView.getSettings().setDomStorageEnabled(true);

        // 开启 database storage API 功能
        mViewHolder.webView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        LogUtil.i(TAG, "cacheDirPath=" + cacheDirPath);
        //设置应用缓存路径
        mViewHolder.webView.getSettings().setAppCachePath(cacheDirPath);
        mViewHolder.webView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected void onOtherClick(View v) {
        // Reloading needs the views, which exist only when onCreate found the intent array.
        if (mViewHolder != null) {
            loadUrl(webUrl);
        }
    }

    private class ViewHolder {

        ImageView loadFailedView;

        TextView netWeakTv;

        WebView progressBar;

        WebView webView;
    }
}
