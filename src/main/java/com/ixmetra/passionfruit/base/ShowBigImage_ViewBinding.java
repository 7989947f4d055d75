/*
 * Binds ShowBigImage's image container from the layout and clears it on unbind. A missing view
 * fails at bind time, and a second unbind throws.
 */
package com.ixmetra.passionfruit.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class ShowBigImage_ViewBinding implements Unbinder {
  private ShowBigImage target;

  @UiThread
  public ShowBigImage_ViewBinding(ShowBigImage target) {
    // Looks up the view from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowBigImage_ViewBinding(ShowBigImage target, View source) {
    this.target = target;

    target.mLlImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'mLlImages'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowBigImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlImages = null;
  }
}
