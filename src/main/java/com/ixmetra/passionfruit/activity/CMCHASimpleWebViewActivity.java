/*
 * Web page screen that loads the URL from its launch intent, copies each page title the WebView
 * reports into the screen title, and shows the share button only when the launcher asked for it.
 * Tapping share passes the current title and URL to Share.
 */
package com.ixmetra.passionfruit.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.base.Share;
import com.ixmetra.passionfruit.base.SimpleWebView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 网页页面，需要时显示分享按钮
 */
public class CMCHASimpleWebViewActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_share)
    TextView mTvShare;

    private String mUrl;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_simple_web_view;
    }

    @Override
    protected String getTopTitle() {
        // Fixed title shown until the loaded page reports its own title through onReceivedTitle.
        return "详情";
    }

    @Override
    protected void init() {
        mUrl = getIntent().getStringExtra(SimpleWebView.KEY_PARAM_URL);
        // Defaults to false, so the share button stays hidden unless the launcher set the flag.
        boolean shareVisible = getIntent().getBooleanExtra(SimpleWebView.KEY_PARAM_SHARE_VISIBLE, false);
        mTvShare.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @OnClick(R.id.tv_share)
    public void share() {
        Share.Builder(this)
                .setTitle(getTitle().toString())
                .setUrl(mUrl)
                .show();
    }
}
