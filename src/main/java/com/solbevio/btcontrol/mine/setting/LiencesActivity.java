/*
 * Loads the HTML address supplied by LanguageUIUtil into a WebView with JavaScript enabled, under
 * a title bar using the logonTip2 string.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.view.activity.CommonActivity;

public class LiencesActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_lience, R.string.logonTip2);

        WebView webView = (WebView) findViewById(R.id.license);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(LanguageUIUtil.getInstance(this).getHtml());
    }
}
