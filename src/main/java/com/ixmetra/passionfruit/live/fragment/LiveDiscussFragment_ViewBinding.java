/*
 * Connects a LiveDiscussFragment to its inflated views. The constructor finds the refresh layout,
 * the list and the input text view inside the given source view and writes them into the
 * fragment's fields. It also sends taps on the input view to the fragment's input method through a
 * debouncing listener. unbind must be called once to drop those references and the listener; a
 * second call throws.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveDiscussFragment_ViewBinding implements Unbinder {
  private LiveDiscussFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the click listener after that
   * field is nulled.
   */
  private View mTvInputView;

  @UiThread
  public LiveDiscussFragment_ViewBinding(final LiveDiscussFragment target, View source) {
    this.target = target;

    View view;
    target.mRlDiscuss = Utils.findRequiredViewAsType(source, R.id.rl_discuss, "field 'mRlDiscuss'", SmartRefreshLayout.class);
    target.mLvDiscuss = Utils.findRequiredViewAsType(source, R.id.lv_discuss, "field 'mLvDiscuss'", ListView.class);
    // One lookup serves both the field and the click handler, so the view is fetched untyped and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'mTvInput' and method 'input'");
    target.mTvInput = Utils.castView(view, R.id.tv_input, "field 'mTvInput'", TextView.class);
    mTvInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.input();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDiscussFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlDiscuss = null;
    target.mLvDiscuss = null;
    target.mTvInput = null;

    mTvInputView.setOnClickListener(null);
    mTvInputView = null;
  }
}
