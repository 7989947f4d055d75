/*
 * Binds SuggestionCommitActivity's content edit text from the source view, or from the window
 * decor view in the one-argument form, and forwards debounced taps on tv_commit to commit. unbind
 * nulls the field, removes the listener and throws if the binding was already cleared.
 */
package com.ixmetra.passionfruit.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class SuggestionCommitActivity_ViewBinding implements Unbinder {
  private SuggestionCommitActivity target;

  /**
   * Kept only so unbind can detach the commit listener.
   */
  private View mTvCommitView;

  @UiThread
  public SuggestionCommitActivity_ViewBinding(SuggestionCommitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestionCommitActivity_ViewBinding(final SuggestionCommitActivity target, View source) {
    this.target = target;

    View view;
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    mTvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionCommitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;

    mTvCommitView.setOnClickListener(null);
    mTvCommitView = null;
  }
}
