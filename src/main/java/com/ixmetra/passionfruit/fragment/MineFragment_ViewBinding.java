/*
 * Connects MineFragment to its inflated layout: the constructor finds each required view by id,
 * stores the ones the fragment declares as fields, and sends clicks on six views to onViewClicked,
 * which then switches on the view id. unbind reverses this and may be called only once.
 */
package com.ixmetra.passionfruit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can detach their
   * listeners; five of the six have no field in the fragment.
   */
  private View mAvatarView;

  private View mInfoView;

  private View mCollectedView;

  private View mSuggestionView;

  private View mSettingView;

  private View mAboutView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field or method when the id is absent from
    // the layout, so a renamed id fails at bind time rather than as a null later.
    target.mRlMine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'mRlMine'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar' and method 'onViewClicked'");
    // The avatar is both a field and a click target, so one lookup feeds the cast field and the
    // listener.
    target.mCivAvatar = Utils.castView(view, R.id.civ_avatar, "field 'mCivAvatar'", CircleImageView.class);
    mAvatarView = view;
    // The debouncing listener drops a second click arriving before the first has been handled, so
    // a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPromptAuditState = Utils.findRequiredViewAsType(source, R.id.tv_prompt_audit_state, "field 'mTvPromptAuditState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info, "method 'onViewClicked'");
    mInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collected, "method 'onViewClicked'");
    mCollectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_suggestion, "method 'onViewClicked'");
    mSuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    mSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    mAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing listeners drops the references between the views and the
    // fragment once unbound.
    target.mRlMine = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvPromptAuditState = null;

    mAvatarView.setOnClickListener(null);
    mAvatarView = null;
    mInfoView.setOnClickListener(null);
    mInfoView = null;
    mCollectedView.setOnClickListener(null);
    mCollectedView = null;
    mSuggestionView.setOnClickListener(null);
    mSuggestionView = null;
    mSettingView.setOnClickListener(null);
    mSettingView = null;
    mAboutView.setOnClickListener(null);
    mAboutView = null;
  }
}
