/*
 * ButterKnife-style binder: looks up the container and six image views in the inflated layout and
 * assigns them to the fragment's package-visible fields. unbind clears them again.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class LiveIntroFragment_ViewBinding implements Unbinder {
    private LiveIntroFragment target;

    @UiThread
    public LiveIntroFragment_ViewBinding(LiveIntroFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is missing from the layout or has another
        // view type, so a changed layout shows up here and not later in a callback.
        target.mLLContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLLContent'", LinearLayout.class);
        // The list follows the order iv1 to iv6, so index i in the fragment's URL list maps to
        // view iv(i+1).
        target.mIvs = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIvs'", SubsamplingScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv2, "field 'mIvs'", SubsamplingScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv3, "field 'mIvs'", SubsamplingScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv4, "field 'mIvs'", SubsamplingScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv5, "field 'mIvs'", SubsamplingScaleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv6, "field 'mIvs'", SubsamplingScaleImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveIntroFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the fragment's hold on the destroyed view tree.
        target.mLLContent = null;
        target.mIvs = null;
    }
}
