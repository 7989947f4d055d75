/*
 * Shows a horizontal strip of meeting dates above a container and keeps one child schedule
 * fragment per date, with only the child for the selected date visible. newInstance stores the
 * meeting, date list, schedule, begin date, push way and play flag as arguments. init reads them
 * back, splits the comma-separated dates, builds or recovers one LiveScheduleFragment per date,
 * and selects the date that matches the begin date. A tap on the strip updates mPositionSel,
 * redraws the strip and swaps children in one transaction. The public setters pass playback, live,
 * full-screen and play-list updates on to every child.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseFragment;
import com.ixmetra.passionfruit.live.entity.PlayInfoBean;
import com.ixmetra.passionfruit.util.StringUtil;
import com.ixmetra.passionfruit.widget.DividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class LiveSchedulesFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in init.
     */
    private static final String KEY_PARAM_MEETINGID = "PARAM_MEETINGID";
    private static final String KEY_PARAM_DATES = "PARAM_DATES";
    private static final String KEY_PARAM_LIVE_SCHEDULE_ID = "PARAM_LIVE_SCHEDULE_ID";
    private static final String KEY_PARAM_LIVE_SCHEDULE_BEGIN_DATE = "PARAM_LIVE_SCHEDULE_BEGIN_DATE";
    private static final String KEY_PARAM_LIVE_PUSH_WAY = "PARAM_LIVE_PUSH_WAY";
    private static final String KEY_PARAM_LIVE_PLAY = "PARAM_LIVE_PLAY";

    @BindView(R.id.rv_indicator)
    RecyclerView mRvIndicator;
    @BindView(R.id.fl_live)
    FrameLayout mFlLive;

    /**
     * Adapter over mDates; it reads mPositionSel while binding, so only the selected date view is
     * marked selected.
     */
    CommonAdapter<String> mAdapter;
    /**
     * Dates in strip order. The same list backs mAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<String> mDates;
    /**
     * Children parallel to mDates: index i holds the schedule list for mDates.get(i). It stays
     * null when the fragment has no arguments, and switchFragments then does nothing.
     */
    private List<Fragment> mFragments;
    /**
     * Index of the selected date, shared by the adapter's binding and the click listener.
     */
    private int mPositionSel;
    private boolean mIsFullScreen;
    private boolean mLivePlay;

    /**
     * Puts every value into the arguments so they survive recreation. dates is one comma-separated
     * string; begindate is accepted either as yyyy-MM-dd HH:mm:ss or already in month.day form.
     */
    public static LiveSchedulesFragment newInstance(String meetingId, String dates, String scheduleId, String begindate, String livePushWay, boolean livePlay) {
        LiveSchedulesFragment fragment = new LiveSchedulesFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PARAM_MEETINGID, meetingId);
        args.putString(KEY_PARAM_DATES, dates);
        args.putString(KEY_PARAM_LIVE_SCHEDULE_ID, scheduleId);
        args.putString(KEY_PARAM_LIVE_SCHEDULE_BEGIN_DATE, begindate);
        args.putString(KEY_PARAM_LIVE_PUSH_WAY, livePushWay);
        args.putBoolean(KEY_PARAM_LIVE_PLAY, livePlay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_live_schedules;
    }

    @Override
    public void init() {
        mDates = new ArrayList<>();
        mAdapter = new CommonAdapter<String>(mActivity, R.layout.item_live_date, mDates) {
            @Override
            protected void convert(ViewHolder holder, String date, int position) {
                TextView view = holder.getView(R.id.tv_date);
                view.setText(date);
                // Only the row whose position equals mPositionSel is selected, so the whole list
                // must be rebound when the selection moves.
                view.setSelected(mPositionSel == position);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mPositionSel = position;
                // Rebinds all rows, so the old selection loses its selected state and the new one
                // gains it.
                mAdapter.notifyDataSetChanged();
                switchFragments(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Dates scroll side by side in a single row.
        mRvIndicator.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(mActivity, LinearLayoutManager.HORIZONTAL, (int) getResources().getDimension(R.dimen.line_height), R.color.colorPrimary);
        mRvIndicator.addItemDecoration(divider); // 添加分割线
        mRvIndicator.setAdapter(mAdapter);

        // Stays at the first date when no date matches the begin date or no dates were given.
        int positionSel = 0;
        if (getArguments() != null) {
            String meetingId = getArguments().getString(KEY_PARAM_MEETINGID);
            String datesStr = getArguments().getString(KEY_PARAM_DATES);
            String scheduleId = getArguments().getString(KEY_PARAM_LIVE_SCHEDULE_ID);
            String beginDate = getArguments().getString(KEY_PARAM_LIVE_SCHEDULE_BEGIN_DATE);
            // Brings the begin date into the same MM.dd form the strip uses, so it can be compared
            // with each entry.
            beginDate = getLiveIndicateDate(beginDate);
            String livePushWay = getArguments().getString(KEY_PARAM_LIVE_PUSH_WAY);
            boolean livePlay = getArguments().getBoolean(KEY_PARAM_LIVE_PLAY);
            mFragments = new ArrayList<>();
            if (!TextUtils.isEmpty(datesStr)) {
                mDates.clear();
                // Each entry becomes both a strip label and the tag of its child fragment.
                mDates.addAll(StringUtil.stringToList(datesStr, ","));
                int size = mDates.size();
                for (int i = 0; i < size; i++) {
                    String date = mDates.get(i);
                    // A recreated fragment takes back the day lists that its manager restored.
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(date);
                    // Only new children receive the shared meeting, schedule, push way and play
                    // values; a restored child keeps the arguments it already had.
                    if (fragment == null) fragment = LiveScheduleFragment.newInstance(meetingId, date, scheduleId, livePushWay, livePlay);
                    mFragments.add(fragment);
                    // If several entries equal the begin date, the last one wins, because the loop
                    // keeps overwriting positionSel.
                    if (!TextUtils.isEmpty(beginDate) && beginDate.equals(date)) {
                        positionSel = i;
                    }
                }

                mPositionSel = positionSel;
                // Redraws the strip so the refilled dates and the chosen selection appear
                // together.
                mAdapter.notifyDataSetChanged();
            }
        }

        // Runs even without arguments; switchFragments returns at once while mFragments is null.
        switchFragments(positionSel);
    }

    /**
     * Returns "" for empty input. Input containing a dot is returned unchanged, as already in
     * month.day form. Any other input is parsed as yyyy-MM-dd HH:mm:ss and reformatted as MM.dd.
     * On a parse failure it prints the trace and returns null, which then matches no date.
     */
    public String getLiveIndicateDate(String beginDate) {
        if (TextUtils.isEmpty(beginDate)) {
            return "";
        }
        if(beginDate.contains(".")){
            return beginDate;
        }
        // New formatters are made on each call, using the default locale and time zone.
        SimpleDateFormat beforeDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat afterDF = new SimpleDateFormat("MM.dd");
        Date date = null;
        String outBeginDate = null;
        try {
            date = beforeDF.parse(beginDate);
            outBeginDate = afterDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outBeginDate;
    }

    /**
     * 切换Fragment
     */
    private void switchFragments(int position) {
        // Ignores an index past the end of the list, and every call made while mFragments is still
        // null.
        if (mFragments == null || mFragments.size() <= position) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hides every attached child first, so only the chosen one is visible once the transaction
        // commits.
        hideFragments(ft);

        Fragment fragment = mFragments.get(position);
        // An attached child is only shown, and refresh is called on it. On a first visit the child
        // is added to the container, tagged with its date, which is the tag init looks up after
        // recreation.
        if (fragment.isAdded()) {
            ft.show(fragment);
            if (fragment instanceof LiveScheduleFragment) ((LiveScheduleFragment) fragment).refresh();
        } else {
            ft.add(R.id.fl_live, fragment, mDates.get(position));
        }
        ft.commit();
    }

    /**
     * Only children already attached to the manager can be hidden; the others are skipped.
     */
    private void hideFragments(FragmentTransaction ft) {
        for (Fragment fragment : mFragments) {
            if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * 切换播放状态
     */
    public void setPlaying(String scheduleId, boolean isPaused) {
        // Goes to every child, not only the visible one, so hidden date lists stay in step with
        // the player.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveScheduleFragment) {
                ((LiveScheduleFragment) fragment).setPlaying(scheduleId, isPaused);
            }
        }
    }

    /**
     * Passes the schedule id to every date list, visible or hidden.
     */
    public void setLiving(String scheduleId) {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveScheduleFragment) {
                ((LiveScheduleFragment) fragment).setLiving(scheduleId);
            }
        }
    }

    /**
     * Keeps the flag and passes it to every child.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveScheduleFragment) {
                ((LiveScheduleFragment) fragment).setIsFullScreen(isFullScreen);
            }
        }
    }

    /**
     * Passes the play flag to every child without storing it here.
     */
    public void setLivePlay(boolean isLivePlay) {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveScheduleFragment) {
                ((LiveScheduleFragment) fragment).setLivePlay(isLivePlay);
            }
        }
    }

    /**
     * Hands the same play list and id set to every child.
     */
    public void setLivePlayingChange(List<PlayInfoBean> playInfoBeans, Set<String> playIds) {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveScheduleFragment) {
                ((LiveScheduleFragment) fragment).setLivePlayingChange(playInfoBeans, playIds);
            }
        }
    }

    /**
     * Hands the current set of playing ids to every child.
     */
    public void refreshLivePlayingIds(Set<String> playIds) {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveScheduleFragment) {
                ((LiveScheduleFragment) fragment).refreshLivePlayingIds(playIds);
            }
        }
    }
}
