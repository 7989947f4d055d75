/*
 * Binds CMCHASimpleWebViewActivity's web view and share button from the layout and routes
 * share-button clicks to its share method. unbind clears those references and the click listener,
 * and it may run only once per binding.
 */
package com.ixmetra.passionfruit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class CMCHASimpleWebViewActivity_ViewBinding implements Unbinder {
  private CMCHASimpleWebViewActivity target;

  private View mTvShareView;

  @UiThread
  public CMCHASimpleWebViewActivity_ViewBinding(CMCHASimpleWebViewActivity target) {
    // Uses the window's decor view as the root, so both views must be in the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CMCHASimpleWebViewActivity_ViewBinding(final CMCHASimpleWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    // The combined description is used in the error raised when the share button is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'share'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    mTvShareView = view;
    // DebouncingOnClickListener filters out clicks that follow each other in quick succession, so
    // a double tap does not call share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CMCHASimpleWebViewActivity target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTvShare = null;

    mTvShareView.setOnClickListener(null);
    mTvShareView = null;
  }
}
