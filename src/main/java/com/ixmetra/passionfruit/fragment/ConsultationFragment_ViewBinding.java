/*
 * Connects ConsultationFragment to its layout. The constructor fills mEtRoomCode and wires the
 * join view's click to target.join(), and unbind undoes both. mTvJoinView is kept only so unbind
 * can remove the listener.
 */
package com.ixmetra.passionfruit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class ConsultationFragment_ViewBinding implements Unbinder {
  private ConsultationFragment target;

  private View mTvJoinView;

  @UiThread
  public ConsultationFragment_ViewBinding(final ConsultationFragment target, View source) {
    this.target = target;

    View view;
    target.mEtRoomCode = Utils.findRequiredViewAsType(source, R.id.et_room_code, "field 'mEtRoomCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "method 'join'");
    mTvJoinView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls join only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtRoomCode = null;

    mTvJoinView.setOnClickListener(null);
    mTvJoinView = null;
  }
}
