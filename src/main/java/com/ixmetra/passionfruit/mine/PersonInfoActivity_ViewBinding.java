/*
 * Binds a PersonInfoActivity to its views. The constructor finds the avatar image and five text
 * views in the source view (the decor view in the one-argument form) and assigns them to the
 * activity's fields. It also sends debounced taps on the ll_career row to chooseCareer. Each
 * lookup throws if the id is missing or the view has another type. unbind nulls every bound field,
 * detaches the listener and throws if the binding was already cleared.
 */
package com.ixmetra.passionfruit.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.widget.CircleImageView;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  /**
   * The career row is bound only for its click, so its view is kept here for unbind to detach.
   */
  private View mLlCareerView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvCareer = Utils.findRequiredViewAsType(source, R.id.tv_career, "field 'mTvCareer'", TextView.class);
    target.mTvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'mTvHospital'", TextView.class);
    target.mTvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'mTvDepartment'", TextView.class);
    // Untyped lookup, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.ll_career, "method 'chooseCareer'");
    mLlCareerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCareer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvMobile = null;
    target.mTvCareer = null;
    target.mTvHospital = null;
    target.mTvDepartment = null;

    mLlCareerView.setOnClickListener(null);
    mLlCareerView = null;
  }
}
