/*
 * Finds the date strip and content container in the fragment's layout and assigns them to its
 * fields. findRequiredViewAsType fails when either view is missing or has another type. unbind
 * clears both fields and refuses a second call.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class LiveSchedulesFragment_ViewBinding implements Unbinder {
  private LiveSchedulesFragment target;

  @UiThread
  public LiveSchedulesFragment_ViewBinding(LiveSchedulesFragment target, View source) {
    this.target = target;

    target.mRvIndicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'mRvIndicator'", RecyclerView.class);
    target.mFlLive = Utils.findRequiredViewAsType(source, R.id.fl_live, "field 'mFlLive'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSchedulesFragment target = this.target;
    // A second unbind throws, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's view references.
    target.mRvIndicator = null;
    target.mFlLive = null;
  }
}
