/*
 * Shows a paged list of schedule sessions for one meeting and day, fetched from get_schedule_list
 * through the refresh layout's refresh and load-more callbacks. The host activity must implement
 * LiveActivityListener. A tap on a row asks it to start live or on-demand playback. Each row's
 * state comes from the server state, corrected by the set of ids currently live
 * (getScheduleStateById). The row whose id equals mPlayLiveScheduleId is drawn as playing or
 * paused. The activity pushes changes through the public setters, and these redraw only once
 * isInit is set and the adapter exists. The first load comes from lazyLoad, which calls
 * autoRefresh and so goes through onRefresh.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseLazyLoadFragment;
import com.ixmetra.passionfruit.live.LiveActivityListener;
import com.ixmetra.passionfruit.live.entity.LiveScheduleBean;
import com.ixmetra.passionfruit.live.entity.LiveScheduleEntity;
import com.ixmetra.passionfruit.live.entity.PlayInfoBean;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.ixmetra.passionfruit.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LiveScheduleFragment extends BaseLazyLoadFragment {
    /**
     * Bundle keys that newInstance writes and init reads back.
     */
    private static final String KEY_PARAM_MEETINGID = "PARAM_MEETINGID";
    private static final String KEY_PARAM_DATE = "PARAM_DATE";
    private static final String KEY_PARAM_LIVE_SCHEDULE_ID = "PARAM_LIVE_SCHEDULE_ID";
    private static final String KEY_PARAM_LIVE_PUSH_WAY = "PARAM_LIVE_PUSH_WAY";
    private static final String KEY_PARAM_LIVE_PLAY = "PARAM_LIVE_PLAY";
    private LiveActivityListener mLiveActivityListener;
    @BindView(R.id.rl_live_schedule)
    SmartRefreshLayout mRlLiveSchedule;
    @BindView(R.id.rv_live_schedule)
    ListView mRvLiveSchedule;
    /**
     * The page number starts at 1. A refresh resets it to 1, load-more increases it before the
     * request, and a failed load-more steps it back.
     */
    private int mPage = 1;
    /**
     * Makes the list scroll to the playing row after the first successful load only.
     */
    private boolean mLocateFirst = true;
    private String mMeetingId;
    private String mDate;
    private CommonAdapter<LiveScheduleBean> mAdapter;
    private List<LiveScheduleBean> mLiveScheduleList;
    private String mPlayLiveScheduleId;
    private String mPushWay;
    private boolean mPause;
    private String mLivingScheduleId;
    private boolean mIsFullScreen;
    private boolean mLivePlay;
    /**
     * Ids of the sessions that are live right now. While it is null or empty, the server states
     * are shown unchanged.
     */
    private Set<String> mPlayIds;

    public static LiveScheduleFragment newInstance(String meetingId, String date, String liveScheduleId, String pushWay, boolean isLivePlay) {
        LiveScheduleFragment fragment = new LiveScheduleFragment();

        Bundle args = new Bundle();
        args.putString(KEY_PARAM_MEETINGID, meetingId);
        args.putString(KEY_PARAM_DATE, date);
        args.putString(KEY_PARAM_LIVE_SCHEDULE_ID, liveScheduleId);
        args.putString(KEY_PARAM_LIVE_PUSH_WAY, pushWay);
        args.putBoolean(KEY_PARAM_LIVE_PLAY, isLivePlay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_live_schedule;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LiveActivityListener makes this cast throw when the
        // fragment attaches.
        mLiveActivityListener = (LiveActivityListener) context;
    }

    @Override
    public void init() {
        super.init();
        mLiveScheduleList = new ArrayList<>();

        mAdapter = new CommonAdapter<LiveScheduleBean>(getContext(), R.layout.item_live_schedule, mLiveScheduleList) {
            @Override
            protected void convert(ViewHolder holder, LiveScheduleBean bean, int position) {
                // Shows "begin-end" after both times pass through the date formatter. A session
                // without a begin time gets an empty label.
                if (!TextUtils.isEmpty(bean.getBegin_time())) {
                    holder.setText(R.id.tv_time, StringUtil.getLiveSchedulesDateStringFormat(bean.getBegin_time()) + "-" + StringUtil.getLiveSchedulesDateStringFormat(bean.getEnd_time()));
                } else {
                    holder.setText(R.id.tv_time, "");
                }

                holder.setText(R.id.tv_topic, bean.getTitle());
                if (TextUtils.isEmpty(bean.getSpeaker_name())) {
                    holder.setVisible(R.id.tv_hospital, false);
                } else {
                    holder.setVisible(R.id.tv_hospital, true);
                    holder.setText(R.id.tv_hospital, bean.getSpeaker_name());
                }

                String state = bean.getState();
                String stateById = getScheduleStateById(state, bean.getId());
                // Rows are recycled, so the "playing" badge is hidden first and shown again
                // further down only for the current session.
                holder.setVisible(R.id.ll_playing, false);
                // State 1 (replay) and state 3 (recording) show the play button only when the
                // session has a URL. State 2 (live) always shows it.
                if ("1".equals(stateById)) {
                    if (TextUtils.isEmpty(bean.getUrl())) {
                        holder.setVisible(R.id.ll_play, false);
                    } else {
                        holder.setVisible(R.id.ll_play, true);
                        holder.setText(R.id.tv_play, "回放");
                    }
                } else if ("2".equals(stateById)) {
                    holder.setVisible(R.id.ll_play, true);
                    holder.setText(R.id.tv_play, "观看直播");

                } else if ("3".equals(stateById)) {
                    if (TextUtils.isEmpty(bean.getUrl())) {
                        holder.setVisible(R.id.ll_play, false);
                    } else {
                        holder.setVisible(R.id.ll_play, true);
                        holder.setText(R.id.tv_play, "观看录播");
                    }
                }

                // 播放中
                View iv_play = holder.getView(R.id.iv_play);
                View iv_play_living = holder.getView(R.id.iv_play_living);

                // The matching row gets a blue title and selected play icons, which are cleared
                // while paused. Its play button is swapped for the "playing" label. Every other
                // row is reset to black and unselected, because the view may have come from a
                // highlighted row.
                if (!TextUtils.isEmpty(mPlayLiveScheduleId)) {
                    if (mPlayLiveScheduleId.equals(bean.getId())) {
                        if (mPause) {
                            iv_play.setSelected(false);
                            iv_play_living.setSelected(false);
                        } else {
                            iv_play.setSelected(true);
                            iv_play_living.setSelected(true);
                        }
                        holder.setTextColorRes(R.id.tv_topic, R.color.blue);
                        if ("2".equals(stateById)) {
                            holder.setVisible(R.id.ll_play, false);
                            holder.setText(R.id.tv_playing, "直播中");
                            holder.setVisible(R.id.ll_playing, true);
                        } else if ("1".equals(stateById) || "3".equals(stateById)) {
                            holder.setVisible(R.id.ll_play, false);
                            holder.setText(R.id.tv_playing, "播放中");
                            holder.setVisible(R.id.ll_playing, true);

                        }
                    } else {
                        iv_play.setSelected(false);
                        iv_play_living.setSelected(false);
                        holder.setTextColorRes(R.id.tv_topic, R.color.black222);
                    }
                } else {
                    iv_play.setSelected(false);
                    iv_play_living.setSelected(false);
                    holder.setTextColorRes(R.id.tv_topic, R.color.black222);
                }
            }
        };
        mRvLiveSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same corrected state as the row drawing, so what a tap does matches the
                // label. States 1 and 3 start non-live playback only when a URL exists, and state
                // 2 starts live playback with live_broadcast_url.
                LiveScheduleBean item = mAdapter.getItem(position);
                String state = item.getState();
                String stateById = getScheduleStateById(state, item.getId());
                if ("1".equals(stateById)) { // 点播
                    if (!TextUtils.isEmpty(item.getUrl()) && mLiveActivityListener != null) {
                        mLiveActivityListener.start(false, item.getUrl(), item.getId());
                    }
                } else if ("2".equals(stateById)) { // 直播
                    if (mLiveActivityListener != null) {
                        mLiveActivityListener.start(true, item.getLive_broadcast_url(), item.getId());
                    }
                } else if ("3".equals(stateById)) { // 录播
                    if (!TextUtils.isEmpty(item.getUrl()) && mLiveActivityListener != null) {
                        mLiveActivityListener.start(false, item.getUrl(), item.getId());
                    }
                }
            }
        });

        mRvLiveSchedule.setAdapter(mAdapter);

        mRlLiveSchedule.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always starts again from page 1, which makes onSuccess replace
                // the list instead of appending.
                mPage = 1;
                getScheduleList(mMeetingId, mDate);
            }
        });

        mRlLiveSchedule.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mPage++;
                getScheduleList(mMeetingId, mDate);
            }
        });

        // The request reads mMeetingId and mDate, so these must be set before the first refresh
        // fires.
        if (getArguments() != null) {
            mMeetingId = getArguments().getString(KEY_PARAM_MEETINGID);
            mDate = getArguments().getString(KEY_PARAM_DATE);
            mPlayLiveScheduleId = getArguments().getString(KEY_PARAM_LIVE_SCHEDULE_ID);
            mPushWay = getArguments().getString(KEY_PARAM_LIVE_PUSH_WAY);
            mLivePlay = getArguments().getBoolean(KEY_PARAM_LIVE_PLAY);
        }
    }

    @Override
    protected void lazyLoad() {
        mRlLiveSchedule.autoRefresh();
    }

    private void getScheduleList(String meetingId, String date) {
        RequestParamsMap params = new RequestParamsMap();
        params.add("meeting_id", meetingId);
        params.add("day", date);
        params.add("page", mPage);
        // Each page asks for up to 30 sessions.
        params.add("page_size", 30);

        request(HttpApi.getUrlWithHost("api/v1/normal/meeting/get_schedule_list"), params, LiveScheduleEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object response) {
                // The response can arrive after the views are unbound. In that case it is ignored,
                // and mPage is left as it was.
                if (mRlLiveSchedule == null) {
                    return;
                }
                LiveScheduleEntity info = (LiveScheduleEntity) response;
                if (info.isSuccess()) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (mPage == 1) {
                        mLiveScheduleList.clear();
                        mLiveScheduleList.addAll(info.getData());
                    } else {
                        mLiveScheduleList.addAll(info.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    locateFirst(mLiveScheduleList);

                } else {
                    showToast(info.getErrormsg());
                }
                setRefreshLayoutFinish(mRlLiveSchedule, mPage, info.getPages());
                // A page that did not load is asked for again by the next load-more.
                if (!info.isSuccess() && mPage > 1) mPage--;
            }

            @Override
            public boolean onFailure(int errorCode, String msg) {
                if (mRlLiveSchedule != null) {
                    setRefreshLayoutFinish(mRlLiveSchedule, mPage);
                }
                // For example, if loading page 3 fails, mPage goes back to 2, and the next
                // load-more asks for page 3 again. A failed refresh stays on page 1.
                if (mPage > 1) mPage--;
                return super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * The flag is cleared before the id check, so this runs at most once, even when there is no id
     * to look for. If the id is not found, index stays 0 and the list scrolls to the top.
     */
    private void locateFirst(List<LiveScheduleBean> dataList) {
        if (mLocateFirst) {
            mLocateFirst = false;
            if (TextUtils.isEmpty(mPlayLiveScheduleId)) {
                return;
            }
            int index = 0;
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if (mPlayLiveScheduleId.equals(dataList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            mRvLiveSchedule.setSelection(index);
        }
    }

    /**
     * Calls made before init are dropped. The first highlighted id comes from the arguments
     * instead.
     */
    public void setPlaying(String playLiveScheduleId, boolean isPause) {
        if (isInit && mAdapter != null) {
            mPlayLiveScheduleId = playLiveScheduleId;
            mPause = isPause;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setLiving(String livingScheduleId) {
        if (isInit && mAdapter != null) {
            mLivingScheduleId = livingScheduleId;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        // A list restored with its screen has no view yet; it loads once shown.
        if (isInit) mRlLiveSchedule.autoRefresh();
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    /**
     * Redraws only when the value actually changes. For example, true to false redraws, while true
     * to true just stores the value.
     */
    public void setLivePlay(boolean livePlay) {
        if ((mLivePlay && !livePlay) || (!mLivePlay && livePlay)) {
            mLivePlay = livePlay;
            if (isInit && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mLivePlay = livePlay;
        }
    }

    /**
     * An empty or null playing list triggers a reload. Otherwise, in live-play mode, the first
     * playing entry becomes the highlighted session. The id set is stored either way, so the row
     * states follow it on the next redraw.
     */
    public void setLivePlayingChange(List<PlayInfoBean> playingLiveList, Set<String> playIds) {
        mPlayIds = playIds;
        if (playingLiveList == null || playingLiveList.size() <= 0) {
            mRlLiveSchedule.autoRefresh();
        } else if (mLivePlay) {
            mPlayLiveScheduleId = playingLiveList.get(0).getId();
        }
        if (isInit && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据正在直播的 id 集合修正课程状态：在集合中为 2(直播中)，原状态为 2 但不在集合中则为 3(录播)
     *
     * @param originState 原状态
     * @param scheduleId 课程 id
     * @return 修正后的状态
     */
    private String getScheduleStateById(String originState, String scheduleId) {
        // With ids {"7"}: session "7" in state "1" becomes "2", session "9" in state "2" becomes
        // "3", and session "9" in state "1" stays "1".
        String state = originState;
        if (mPlayIds == null || mPlayIds.isEmpty()) {
            return originState;
        }
        if (mPlayIds.contains(scheduleId)) {
            state = "2";
        } else if ("2".equals(originState)) {
            state = "3";
        }
        return state;
    }

    /**
     * Stores the given set as it is and redraws, so every row's state is worked out again from it.
     */
    public void refreshLivePlayingIds(Set<String> playIds) {
        mPlayIds = playIds;
        if (isInit && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
