/*
 * Finds the two role images in the activity's layout and routes their clicks to onViewClicked
 * through DebouncingOnClickListener, which ignores a click that arrives right after another. The
 * views are kept so unbind can remove their listeners. The one-argument constructor uses the
 * window's decor view as the root to search.
 */
package com.ixmetra.passionfruit.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class CareerChooseActivity_ViewBinding implements Unbinder {
  private CareerChooseActivity target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View ivDoctorView;

  private View ivMedicalPractitionerView;

  @UiThread
  public CareerChooseActivity_ViewBinding(CareerChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CareerChooseActivity_ViewBinding(final CareerChooseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks this id; the description names the method
    // the click serves.
    view = Utils.findRequiredView(source, R.id.iv_doctor, "method 'onViewClicked'");
    ivDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medical_practitioner, "method 'onViewClicked'");
    ivMedicalPractitionerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerChooseActivity target = this.target;
    // A second unbind throws, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops clicks from reaching an activity that has been released.
    ivDoctorView.setOnClickListener(null);
    ivDoctorView = null;
    ivMedicalPractitionerView.setOnClickListener(null);
    ivMedicalPractitionerView = null;
  }
}
