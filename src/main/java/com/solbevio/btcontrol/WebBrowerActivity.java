/*
 * Shows a web page in a full-screen WebView and takes the URL and the title from a two-element
 * string array extra stored under WEB_INTENT_FLAG. A second WebView serves as the loading
 * indicator by rendering an animated image from the app's assets. The page client switches between
 * the content view, that indicator, and a failure image with a weak-network text as each load
 * starts, finishes or fails. Tapping the failure image reloads the same URL, and Back walks the
 * WebView history before it leaves the activity.
 */
package com.solbevio.btcontrol;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class WebBrowerActivity extends CommonActivity {

    /**
     * Extra key whose value must be a String array, with the URL at index 0 and the screen title
     * at index 1.
     */
    public static final String WEB_INTENT_FLAG = "webUrl";
    private static final String TAG = "WebBrowerActivity";
    private ViewHolder mViewHolder;
    private String webUrl = "";
    /**
     * Appended to the app's private files directory to form the WebView application cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] intentString = this.getIntent().getStringArrayExtra(WEB_INTENT_FLAG);
        // Without the extra, no layout or views are set up and mViewHolder stays null, which is
        // why the callbacks, onOtherClick and onDestroy check it before use.
        if (intentString == null) return;
        setContentSubView(R.layout.activity_web_brower, intentString[1]);
        this.webUrl = intentString[0];
        initView();
    }

    private void initView() {
        this.mViewHolder = new ViewHolder();
        this.mViewHolder.webView = (WebView) findViewById(R.id.webView);
        // The indicator is a WebView rather than a progress widget, and zeroing its background
        // colour and alpha lets the gif from setProgressBar show without an opaque box behind it.
        this.mViewHolder.progressBar = (WebView) findViewById(R.id.web_progressbar);
        this.mViewHolder.progressBar.setBackgroundColor(0);
        this.mViewHolder.progressBar.getBackground().setAlpha(0);
        this.mViewHolder.loadFailedView = (ImageView) findViewById(R.id.web_failed);
        this.mViewHolder.netWeakTv = (TextView) findViewById(R.id.net_weak_tv);
        // Clicks pass through CommonActivity and reach onOtherClick, which reloads webUrl.
        this.mViewHolder.loadFailedView.setOnClickListener(this);

        initWebView();

        loadUrl(webUrl);

        mViewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link inside this
                // WebView instead of handing it to another app.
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
                    // Each new page load resets the screen to the loading state, which also hides
                    // a failure view left by an earlier attempt.
                    setProgressBar();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the page and the indicator and shows the failure image with the
                // weak-network text, and tapping that image retries through onOtherClick.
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
                // Refuse pages whose certificate cannot be verified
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
        // While there is history, Back steps to the previous page, and only on the first page does
        // it fall through to the base class.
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
        // The transparent body, div and image leave only the gif visible, and the gif is loaded
        // from the app's assets folder.
        String htmlContent = "<HTML><body style='background-color: transparent'><div style='background-color: transparent' align=center><IMG style='background-color: transparent' src='file:///android_asset/load.gif'/></div></body></html>";
        mViewHolder.progressBar.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        mViewHolder.webView.setVisibility(View.VISIBLE);
        mViewHolder.loadFailedView.setVisibility(View.GONE);
        mViewHolder.netWeakTv.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // Both WebViews are stopped and destroyed before the base teardown, and the guard covers
        // the case where onCreate returned early.
        if (mViewHolder != null) {
            mViewHolder.webView.stopLoading();
            mViewHolder.webView.destroy();
            mViewHolder.progressBar.stopLoading();
            mViewHolder.progressBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View v) {
        if (mViewHolder != null) {
            loadUrl(webUrl);
        }
    }


    private void initWebView() {
        mViewHolder.webView.getSettings().setJavaScriptEnabled(true);
        mViewHolder.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // When the device is offline, cached copies are used even if stale and the network is
        // tried only as a fallback, while an online start keeps the default cache mode.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            mViewHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //dom storage
        mViewHolder.webView.getSettings().setDomStorageEnabled(true);
        mViewHolder.webView.getSettings().setDatabaseEnabled(true);
        // The path is the absolute path of the files directory followed by /webcache.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        LogUtil.i(TAG, "cacheDirPath=" + cacheDirPath);
        mViewHolder.webView.getSettings().setAppCachePath(cacheDirPath);
        mViewHolder.webView.getSettings().setAppCacheEnabled(true);
        mViewHolder.webView.getSettings().setBlockNetworkImage(false);
        //5.0开始禁止混合模式，https页面不加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewHolder.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private class ViewHolder {
        WebView webView;
        WebView progressBar;
        ImageView loadFailedView;
        TextView netWeakTv;
    }
}
