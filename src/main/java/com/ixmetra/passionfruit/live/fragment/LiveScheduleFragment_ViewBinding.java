/*
 * ButterKnife-style binder that finds the refresh layout and the list view in the inflated layout,
 * assigns them to the schedule fragment's fields, and clears them in unbind.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveScheduleFragment_ViewBinding implements Unbinder {
    private LiveScheduleFragment target;

    @UiThread
    public LiveScheduleFragment_ViewBinding(LiveScheduleFragment target, View source) {
        this.target = target;

        // Both views are required, so a missing id or a wrong view type fails here during binding.
        target.mRlLiveSchedule = Utils.findRequiredViewAsType(source, R.id.rl_live_schedule, "field 'mRlLiveSchedule'", SmartRefreshLayout.class);
        target.mRvLiveSchedule = Utils.findRequiredViewAsType(source, R.id.rv_live_schedule, "field 'mRvLiveSchedule'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveScheduleFragment target = this.target;
        // Unbinding twice throws. After a single unbind, the fragment's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlLiveSchedule = null;
        target.mRvLiveSchedule = null;
    }
}
