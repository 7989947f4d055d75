/*
 * Binds LiveDiscussInputActivity's text box to its field and routes taps on the send view, through
 * a debouncing listener, to sendContent; the one-argument constructor searches the window's decor
 * view.
 */
package com.ixmetra.passionfruit.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class LiveDiscussInputActivity_ViewBinding implements Unbinder {
  private LiveDiscussInputActivity target;

  private View mSendView;

  @UiThread
  public LiveDiscussInputActivity_ViewBinding(LiveDiscussInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDiscussInputActivity_ViewBinding(final LiveDiscussInputActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the field name if the layout has no et_content.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendContent'");
    mSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDiscussInputActivity target = this.target;
    // A second unbind throws; after the first, the field is nulled and the send listener removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;

    mSendView.setOnClickListener(null);
    mSendView = null;
  }
}
