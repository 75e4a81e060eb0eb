package com.solbevio.code.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevio.code.R;

/**
 * A web page followed by a paged list: the page is a WebView header, the list items come from the
 * adapter, and a footer shows the paging state. When the footer scrolls into view the
 * OnLoadListener is asked for the next page; the caller ends the request with setLoading(false),
 * or with setLoadOver() once nothing more is left.
 */
public class WebListlView extends ListView implements AbsListView.OnScrollListener {

    private final WebView webView;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private OnLoadListener onLoadListener;
    private WebViewClientListener webViewClientListener;
    private boolean loading;
    private boolean loadOver;

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Page events of the header WebView.
     */
    public interface WebViewClientListener {
        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    public WebListlView(Context context) {
        this(context, null);
    }

    public WebListlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.setWebViewClient(new ListWebViewClient());
        addHeaderView(webView, null, false);

        LinearLayout footer = new LinearLayout(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setTextColor(0xFF999999);
        footer.addView(footerProgress);
        footer.addView(footerText);
        addFooterView(footer, null, false);
        showFooter();
        // Header and footer only show through an adapter, so an empty one stands in until the
        // caller sets the real list.
        setAdapter(new ArrayAdapter<Object>(context, 0));
        setOnScrollListener(this);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setWebViewClientListener(WebViewClientListener webViewClientListener) {
        this.webViewClientListener = webViewClientListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        showFooter();
    }

    /**
     * Every page is loaded: the footer says so and no further page is asked for.
     */
    public void setLoadOver() {
        loading = false;
        loadOver = true;
        showFooter();
    }

    /**
     * Scrolls to the first list item, just below the web page.
     */
    public void srollToListHead() {
        setSelection(getHeaderViewsCount());
    }

    private void showFooter() {
        footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        footerText.setVisibility(loading ? View.GONE : View.VISIBLE);
        footerText.setText(loadOver ? R.string.loadOver : R.string.up_load_more);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last item; it being on screen means the end is reached.
        if (onLoadListener == null || loading || loadOver || totalItemCount == 0
                || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        loading = true;
        showFooter();
        onLoadListener.onLoad();
    }

    private class ListWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewClientListener != null) {
                webViewClientListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webViewClientListener != null) {
                webViewClientListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
}
