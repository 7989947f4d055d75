/*
 * Ties MainActivity's fields to its layout views and sends clicks on the three tab views to
 * onViewClicked. The constructor looks up each view by id, failing with the quoted field name if a
 * required view is absent. It keeps the three clickable views so unbind can detach their
 * listeners. unbind nulls every bound field and listener and may run only once.
 */
package com.ixmetra.passionfruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View liveView;
  private View consultationView;
  private View mineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_live, "field 'mTvLive' and method 'onViewClicked'");
    target.mTvLive = Utils.castView(view, R.id.tv_live, "field 'mTvLive'", TextView.class);
    liveView = view;
    // DebouncingOnClickListener ignores further clicks until the one in progress re-enables it on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consultation, "field 'mTvConsultation' and method 'onViewClicked'");
    target.mTvConsultation = Utils.castView(view, R.id.tv_consultation, "field 'mTvConsultation'", TextView.class);
    consultationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'mTvMine' and method 'onViewClicked'");
    target.mTvMine = Utils.castView(view, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The list order live, consultation, mine gives the indices 0 to 2 that switchTvs uses.
    target.mTvs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_consultation, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mTvLive = null;
    target.mTvConsultation = null;
    target.mTvMine = null;
    target.mTvs = null;

    // Listeners are removed so the views no longer reach the activity through their click
    // handlers.
    liveView.setOnClickListener(null);
    liveView = null;
    consultationView.setOnClickListener(null);
    consultationView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}
