/*
 * Builder that launches a web page activity. It puts the URL and the share-button flag into the
 * intent under the two public keys, and the receiving activity reads them back.
 */
package com.ixmetra.passionfruit.base;

import android.content.Context;
import android.content.Intent;

/**
 * 打开网页页面
 */
public class SimpleWebView {

    public static final String KEY_PARAM_URL = "PARAM_URL";
    public static final String KEY_PARAM_SHARE_VISIBLE = "PARAM_SHARE_VISIBLE";

    private final Context mContext;
    private String mUrl;
    private boolean mShareVisible;

    private SimpleWebView(Context context) {
        mContext = context;
    }

    public static SimpleWebView Builder(Context context) {
        return new SimpleWebView(context);
    }

    public SimpleWebView setUrl(String url) {
        mUrl = url;
        return this;
    }

    public SimpleWebView setShareVisible(boolean shareVisible) {
        mShareVisible = shareVisible;
        return this;
    }

    /**
     * The caller chooses the target class, which must read KEY_PARAM_URL and
     * KEY_PARAM_SHARE_VISIBLE, as CMCHASimpleWebViewActivity does.
     */
    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra(KEY_PARAM_URL, mUrl);
        intent.putExtra(KEY_PARAM_SHARE_VISIBLE, mShareVisible);
        mContext.startActivity(intent);
    }
}
