package com.ixmetra.passionfruit.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

/**
 * Binds SettingActivity's logout text view, found in the source view or the window decor view. The
 * view goes both into the mTvLogout field and to a debounced click listener that calls logout.
 * unbind clears the field and the listener once; a second call throws IllegalStateException.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View mTvLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The same view serves the field and the click, so it is looked up once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'logout'");
    target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    mTvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLogout = null;

    mTvLogoutView.setOnClickListener(null);
    mTvLogoutView = null;
  }
}
