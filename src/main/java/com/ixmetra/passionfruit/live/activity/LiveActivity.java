/*
 * Hosts a meeting's live or recorded video player above a ViewPager of intro, schedule and
 * discussion pages. init sizes the player and installs a controller whose callbacks feed playback
 * state back here. getLiveDetail then loads the meeting, decides what to play, builds the pages
 * and may start polling. One Handler drives the repeating work (viewer-count refresh,
 * live-schedule polling and a buffering timeout), and onDestroy cancels all of it. The schedule
 * page learns which schedule is playing through mLiveSchedule, and start switches streams, both
 * from getSchedulePlaying and through the LiveActivityListener interface.
 */
package com.ixmetra.passionfruit.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.base.BaseEntity;
import com.ixmetra.passionfruit.base.Share;
import com.ixmetra.passionfruit.base.SimpleWebViewAlertBean;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventLiveActivity;
import com.ixmetra.passionfruit.fragment.ViewPagerAdapter;
import com.ixmetra.passionfruit.live.LiveActivityListener;
import com.ixmetra.passionfruit.live.entity.LiveDetailBean;
import com.ixmetra.passionfruit.live.entity.LiveDetailEntity;
import com.ixmetra.passionfruit.live.entity.LiveScheduleBean;
import com.ixmetra.passionfruit.live.entity.LivesPlayingEntity;
import com.ixmetra.passionfruit.live.entity.PlayInfoBean;
import com.ixmetra.passionfruit.live.entity.SignEntity;
import com.ixmetra.passionfruit.live.fragment.LiveDiscussFragment;
import com.ixmetra.passionfruit.live.fragment.LiveIntroFragment;
import com.ixmetra.passionfruit.live.fragment.LiveSchedulesFragment;
import com.ixmetra.passionfruit.mine.LoginActivity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.nicevideoplayer.NiceVideoPlayer;
import com.ixmetra.passionfruit.nicevideoplayer.NiceVideoPlayerController;
import com.ixmetra.passionfruit.nicevideoplayer.NiceVideoPlayerManager;
import com.ixmetra.passionfruit.nicevideoplayer.TxVideoPlayerController;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.ixmetra.passionfruit.util.ScreenUtils;
import com.ixmetra.passionfruit.util.SystemUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：直播
 */

public class LiveActivity extends BaseActivity implements LiveActivityListener {

    /**
     * Intent extra keys; when the alert bean extra is present, it selects a specific schedule to
     * play instead of following the meeting's own state.
     */
    private static final String KEY_PARAM_LIVE_ID = "PARAM_LIVE_ID";
    private static final String KEY_PARAM_SIMPLEWEBVIEWALERTBEAN = "PARAM_SIMPLEWEBVIEWALERTBEAN";
    /**
     * Buffering timeout: if the player doesn't report playing within 20 s of buffering starting,
     * the live stream is shown as paused.
     */
    private static final int DELAY_GET_LIVE_STATUS = 20000;
    private static final int KEY_GET_LIVE_STATUS = 901;
    /**
     * Polling periods in milliseconds, each paired with a Handler message key below; the
     * schedule-living poll repeats every 30 s.
     */
    private static final int DELAY_REFRESH_SCHEDULE_STATUS_BY_ID = 60000;
    private static final int DELAY_REFRESH_SCHEDULE_LIVING = 30000;
    private static final int KEY_REFRESH_SCHEDULE_LIVING = 320;
    private static final int KEY_REFRESH_SCHEDULE_STATUS_BY_ID = 2782;
    private static final int KEY_MEETING_STATISTICS= 7280;

    @BindView(R.id.nice_video_player) NiceVideoPlayer mNiceVideoPlayer;
    @BindView(R.id.tv_intro) TextView mTvIntro;
    @BindView(R.id.tv_schedule) TextView mTvSchedule;
    @BindView(R.id.tv_discuss) TextView mTvDiscuss;
    @BindView(R.id.vp_live) ViewPager mVpLive;
    @BindView(R.id.iv_collect) ImageView mIvCollect;
    @BindView(R.id.iv_praise) ImageView mIvPraise;
    @BindView(R.id.tv_praise_num) TextView mTvPraiseNum;
    @BindView(R.id.tv_prompt_living_without_url) TextView mTvPromptLivingWithoutUrl;

    /**
     * Meeting id taken from the intent; sent as meeting_id or record_id in every request.
     */
    private String mLiveId;
    /**
     * Local praise count, seeded from the detail and then adjusted optimistically by setPraise.
     */
    private int mPraiseNum;
    private boolean mIsFullScreen;
    /**
     * True when the meeting has an intro picture; this shifts the schedule and discussion tabs one
     * index to the right.
     */
    private boolean mShowIntro;
    /**
     * Tab labels in the same order as mFragments, so a list index equals a ViewPager position; the
     * list is empty until the detail arrives.
     */
    private List<TextView> mTvs = new ArrayList<>();
    private ViewPagerAdapter mVpadapter;
    private List<Fragment> mFragments = new ArrayList<>();

    private LiveSchedulesFragment mLiveSchedule;
    private LiveDiscussFragment mLiveDiscussFragment;

    private SimpleWebViewAlertBean mSimpleWebViewAlertBean;
    private LiveDetailBean mLiveDetail;
    /**
     * Meeting push mode. With "1", polling follows only the first reported live schedule and start
     * always plays the meeting's single broadcast URL. With "2", each schedule has its own stream
     * and the whole live set is tracked.
     */
    private String mPushWay;
    /**
     * Whether the current source is a live stream rather than a recording; passed to the player's
     * setUp and to the schedule page.
     */
    private boolean mLivePlay;
    /**
     * Schedule id last marked as playing; used to update the right row on pause or restart and to
     * detect an ended stream in push mode "2".
     */
    private String mLiveScheduleIdPlaying;
    /**
     * Schedule ids that were live at the previous push-mode "2" poll; null before the first poll,
     * so the first poll never raises a new-live toast.
     */
    private Set<String> mPlayingIds;
    /**
     * All timed work runs on this handler. The polling cases reschedule themselves after each run,
     * so each loop continues until onDestroy removes every message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case KEY_REFRESH_SCHEDULE_LIVING:
                    getSchedulePlaying();
                    sendEmptyMessageDelayed(KEY_REFRESH_SCHEDULE_LIVING, DELAY_REFRESH_SCHEDULE_LIVING);
                    break;
                // Posted from onBufferingPlaying and cancelled by onPlaying(true). Reaching here
                // means 20 s passed without playback resuming, so a live stream is flagged as
                // failed and shown in the paused state.
                case KEY_GET_LIVE_STATUS:
                    if(mLivePlay){
                        mIsLivePlaySuccess = false;
                        mNiceVideoPlayer.getController().onPlayStateLivingPause();
                    }
                    break;
                case KEY_REFRESH_SCHEDULE_STATUS_BY_ID:
                    getSchedulePlaying();
                    sendEmptyMessageDelayed(KEY_REFRESH_SCHEDULE_STATUS_BY_ID, DELAY_REFRESH_SCHEDULE_STATUS_BY_ID);
                    break;
                case KEY_MEETING_STATISTICS:
                    meetingStatistics();
                    // 600000 ms: after the first run, 1 s after init, the viewer count refreshes
                    // every 10 minutes.
                    sendEmptyMessageDelayed(KEY_MEETING_STATISTICS, 600000);
                    break;
            }

        }
    };

    /**
     * Maps a state from the NIM SDK observer onto the player: 0 starts playback, 1 pauses it, and
     * any other value is only logged.
     */
    private Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer state) {
            if (state.intValue() == 0) {
                mNiceVideoPlayer.start();
            } else if (state.intValue() == 1) {
                mNiceVideoPlayer.pause();
            } else {
                Log.i(TAG, "localPhoneObserver onEvent " + state);
            }
        }
    };

    /**
     * Set true once the controller reports playing and reset by start; package-private because
     * LiveStatusCallback reads it.
     */
    boolean mIsLivePlaySuccess;

    /**
     * Opens the activity for a meeting with no preselected schedule, so getLiveDetail picks the
     * source from the meeting state.
     */
    public static void startActivity(Context context, String liveId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(KEY_PARAM_LIVE_ID, liveId);
        context.startActivity(intent);
    }

    /**
     * Also passes an alert bean; when the bean carries both a schedule id and a day, that schedule
     * is played instead.
     */
    public static void startActivity(Context context, String liveId, SimpleWebViewAlertBean simpleWebViewAlertBean) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(KEY_PARAM_LIVE_ID, liveId);
        intent.putExtra(KEY_PARAM_SIMPLEWEBVIEWALERTBEAN, simpleWebViewAlertBean);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        int width = ScreenUtils.getScreenWidthPx(this);
        // 播放器高度按屏幕宽度以 178:100 的比例计算
        int height = width * 100 / 178;
        // Example: a 1080 px wide screen gives 1080*100/178 = 606 px tall (integer division drops
        // the fraction).
        mNiceVideoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        mLiveId = getIntent().getStringExtra(KEY_PARAM_LIVE_ID);
        mSimpleWebViewAlertBean = getIntent().getParcelableExtra(KEY_PARAM_SIMPLEWEBVIEWALERTBEAN);
        //防止屏幕自动锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The controller must be installed before getLiveDetail runs, because its success callback
        // loads the poster into the controller's image view.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setVideoPlayerControllerListener(new TxVideoPlayerController.VideoPlayerControllerListener() {
            @Override
            public void share() {
                String title = null;
                String text = null;
                String imageUrl = null;
                String url = null;
                if (mLiveDetail != null) {
                    title = mLiveDetail.getTitle();
                    text = mLiveDetail.getShare_content();
                    imageUrl = mLiveDetail.getPoster();
                    url = mLiveDetail.getShare_url();
                }
                Share.Builder(LiveActivity.this)
                        .setTitle(title)
                        .setText(text)
                        .setImageUrl(imageUrl)
                        .setUrl(url)
                        .show();
            }

            @Override
            public void onPlaying( boolean isPlaying) {
                // Playback started, so the buffering timeout is cancelled; removeMessages drops
                // every queued timeout, including several posted by repeated buffering events.
                if (isPlaying) {
                    mIsLivePlaySuccess = true;
                    if (mHandler != null) {
                        mHandler.removeMessages(KEY_GET_LIVE_STATUS);
                    }
                }
            }

            @Override
            public void onBufferingPlaying( boolean isBufferingPlaying) {
                if (isBufferingPlaying) {
                    // Each buffering event posts another timeout; the first one to expire without
                    // an onPlaying(true) in between pauses the live view.
                    mHandler.sendEmptyMessageDelayed(KEY_GET_LIVE_STATUS, DELAY_GET_LIVE_STATUS);
                }
            }


            @Override
            public void onPauseOrRestart( boolean isPlaying) {
                // Nothing is marked as playing yet, so there is no schedule row to update.
                if(TextUtils.isEmpty(mLiveScheduleIdPlaying)){
                    return;
                }
                refreshLiveScheduleFragmentsPlaying(mLiveScheduleIdPlaying, isPlaying);
            }

            @Override
            public void enterFullScreen() {
                setIsFullScreen(true);
            }

            @Override
            public void exitFullScreen() {
                setIsFullScreen(false);
            }

            @Override
            public void getStatus() {

            }
        });
        mNiceVideoPlayer.setController(controller);
        // Hidden until getLiveDetail decides whether a recording should wait for the user to tap
        // play.
        controller.setPlayVisible(false);
        getLiveDetail(mLiveId);

        mVpLive.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tab highlighting in sync when the user swipes between pages.
                setTvsSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the viewer-count loop after 1 s; the handler then repeats it every 10 minutes.
        mHandler.sendEmptyMessageDelayed(KEY_MEETING_STATISTICS,  1000);
    }

    /**
     * Clears all three tab labels, then highlights the one at position in mTvs; before the detail
     * loads mTvs is empty, so nothing gets highlighted.
     */
    private void setTvsSelected(int position){
        mTvIntro.setSelected(false);
        mTvSchedule.setSelected(false);
        mTvDiscuss.setSelected(false);
        if(mTvs == null || mTvs.size() <=position){
            return;
        }
        mTvs.get(position).setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NiceVideoPlayerManager.getInstance().resumeNiceVideoPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.getInstance().pauseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player before clearing the handler; removing all messages stops
        // every polling loop, so no callback reaches the destroyed views.
        NiceVideoPlayerManager.getInstance().releaseNiceVideoPlayer();
        super.onDestroy();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The player manager handles back first; the activity closes only if the manager didn't
        // consume it.
        if (NiceVideoPlayerManager.getInstance().onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_live;
    }

    @Override
    protected String getTopTitle() {
        return "";
    }

    /**
     * 会议统计
     */
    public void meetingStatistics(){
        RequestParamsMap params = new RequestParamsMap();
        params.add("record_id", mLiveId);
        params.add("type","2");
        request(HttpApi.getUrlWithHost("api/v1/normal/meeting/sign"), params, SignEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                SignEntity signEntity = (SignEntity) o;
                if(signEntity.isSuccess()){
                    int count = signEntity.getData().getCount();
                    mNiceVideoPlayer.getController().setNum(String.valueOf(count));
                }
            }

            @Override
            public boolean onFailure(int code, String message) {
                // Debug builds fall back to the default failure handling; other builds return true
                // without it, so the periodic poll fails quietly.
                if(SystemUtils.isApkInDebug(LiveActivity.this)){
                    return super.onFailure(code, message);
                }
                return true;
            }
        }, false);
    }

    /**
     * 获取直播详情
     */
    private void getLiveDetail(String liveId) {
        RequestParamsMap params = new RequestParamsMap();
        params.add("meeting_id", liveId);
        // The endpoint depends on login state; collection and praise flags are applied further
        // down only when logged in.
        String url = PreferencesWrapper.isLogin() ? "api/v1/right/meeting/get_detail" : "api/v1/normal/meeting/get_detail";
        request(HttpApi.getUrlWithHost(url), params, LiveDetailEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                LiveDetailEntity detailEntity = (LiveDetailEntity) o;
                if (detailEntity.isSuccess()) {
                    mLiveDetail = detailEntity.getData();
                    showImage(mNiceVideoPlayer.getController().imageView(), mLiveDetail.getPoster());
                    // The block below decides the play source: the URL, whether it is live, the
                    // schedule to mark and its begin time.
                    mLivePlay = false;
                    String playUrl = null;
                    String state = mLiveDetail.getState();
                    String scheduleId = null;
                    String beginTime = null;
                    int playWhere = 0;
                    // Launched with an alert bean that names a schedule and a day: play what the
                    // bean points to and always autostart (playWhere 1).
                    if(mSimpleWebViewAlertBean != null
                            && !TextUtils.isEmpty(mSimpleWebViewAlertBean.getSchedule_id())
                            && !TextUtils.isEmpty(mSimpleWebViewAlertBean.getDay())){
                        playWhere = 1;
                        playUrl = mSimpleWebViewAlertBean.getUrl();
                        // Bean state "2" switches to the meeting's live broadcast URL and live
                        // mode, overriding the bean URL.
                        if("2".equals(mSimpleWebViewAlertBean.getState())){
                            mPushWay = mLiveDetail.getPush_way();
                            playUrl = mLiveDetail.getLive_broadcast_url();
                            mLivePlay = true;
                        }

                        // If there is still no URL, fall back to the live broadcast URL; it counts
                        // as live only when the meeting itself is in state "2".
                        if(TextUtils.isEmpty(playUrl)){
                            playUrl = mLiveDetail.getLive_broadcast_url();
                            if("2".equals(state)) {
                                mLivePlay = true;
                            }
                        }
                        scheduleId = mSimpleWebViewAlertBean.getSchedule_id();
                        if(TextUtils.isEmpty(scheduleId)){
                            scheduleId = mLiveDetail.getPlay_info() != null ? mLiveDetail.getPlay_info().getId() : "";
                        }
                        beginTime = mSimpleWebViewAlertBean.getDay();
                        if(TextUtils.isEmpty(beginTime)){
                            beginTime = mLiveDetail.getPlay_info() != null ? mLiveDetail.getPlay_info().getBegin_time() : "";
                        }
                    }else {
                        if ("2".equals(state)) { //直播中
                            mLivePlay = true;
                            mPushWay = mLiveDetail.getPush_way();
                            // Both push modes play the meeting's broadcast URL and start the
                            // schedule poll after 2 s. Any other push mode leaves playUrl null,
                            // which shows the live-without-URL prompt below.
                            if ("1".equals(mPushWay)) {
                                playUrl  = mLiveDetail.getLive_broadcast_url();
                                mHandler.sendEmptyMessageDelayed(KEY_REFRESH_SCHEDULE_LIVING, 2000);
                            } else if ("2".equals(mPushWay)) {
                                playUrl = mLiveDetail.getLive_broadcast_url();
                                mHandler.sendEmptyMessageDelayed(KEY_REFRESH_SCHEDULE_LIVING, 2000);
                            }
                            scheduleId = mLiveDetail.getPlay_info() != null ? mLiveDetail.getPlay_info().getId() : "";
                            beginTime = mLiveDetail.getPlay_info() != null ? mLiveDetail.getPlay_info().getBegin_time() : "";
                            if(TextUtils.isEmpty(playUrl)){
                                mTvPromptLivingWithoutUrl.setVisibility(View.VISIBLE);
                            }
                        } else if ("3".equals(state)) {
                            mLivePlay = false;
                            ///行程
                            LiveScheduleBean scheduleBean = mLiveDetail.getFirst_schedule_info();
                            if (scheduleBean != null) {
                                playUrl = scheduleBean.getUrl();
                                scheduleId = scheduleBean.getId();
                                beginTime = scheduleBean.getBegin_day();
                            }
                        } else if("1".equals(state)){
                            mLivePlay = false;
                        }

                    }

                    // setUp runs even with a null URL so the player reflects live mode; whether
                    // playback starts is decided separately below.
                    mNiceVideoPlayer.setUp(playUrl, null, mLivePlay);
                    if(!TextUtils.isEmpty(playUrl)) {
                        // A recording opened without a bean only shows the play button and waits
                        // for a tap; live streams and bean-selected sources start at once.
                        if(playWhere == 0 && !mLivePlay){
                            NiceVideoPlayerController controller = mNiceVideoPlayer.getController();
                            if(controller instanceof TxVideoPlayerController){
                                ((TxVideoPlayerController) controller).setPlayVisible(true);
                            }
                        }else {
                            mNiceVideoPlayer.start();
                        }
                    }

                    // Flags are applied only when logged in; guests keep both icons unselected.
                    if (PreferencesWrapper.isLogin()) {
                        mIvCollect.setSelected("1".equals(mLiveDetail.getIs_collection()));
                        mIvPraise.setSelected("1".equals(mLiveDetail.getIs_priase()));
                    }
                    mPraiseNum = mLiveDetail.getPraise_num();
                    mTvPraiseNum.setText(String.valueOf(mPraiseNum));

                    // Recorded even before the schedule fragment exists, so pause and restart
                    // callbacks know which row to update.
                    mLiveScheduleIdPlaying = scheduleId;
                    mLiveSchedule = LiveSchedulesFragment.newInstance(mLiveId, mLiveDetail.getSchedule_days(), scheduleId, beginTime, mPushWay, mLivePlay);
                    mShowIntro = !TextUtils.isEmpty(mLiveDetail.getAbout_pic());
                    // Page order is optional intro, then schedule, then discussion; mTvs is filled
                    // in the same order so its indexes match ViewPager positions.
                    if (mShowIntro) {
                        mFragments.add(LiveIntroFragment.newInstance(mLiveDetail.getAbout_pic()));
                        mTvs.add(mTvIntro);
                        mTvIntro.setVisibility(View.VISIBLE);
                    } else {
                        mTvIntro.setVisibility(View.GONE);
                    }
                    mFragments.add(mLiveSchedule);
                    mLiveDiscussFragment = LiveDiscussFragment.newInstance(mLiveId);
                    mFragments.add(mLiveDiscussFragment);
                    mVpadapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
                    // An offscreen limit equal to the page count keeps every page alive while
                    // swiping, including the schedule fragment referenced by mLiveSchedule.
                    mVpLive.setOffscreenPageLimit(mFragments.size());
                    mVpLive.setAdapter(mVpadapter);

                    mTvs.add(mTvSchedule);
                    mTvs.add(mTvDiscuss);

                    // 默认选中行程Tab
                    int position = mShowIntro ? 1 : 0;
                    setTvsSelected(position);
                    mVpLive.setCurrentItem(position);
                    // Marks the live schedule as playing and not paused.
                    if(mLivePlay) {
                        refreshLiveScheduleFragmentsPlaying(scheduleId, false);
                    }
                }
            }
        }, true);
    }


    /**
     * Shows the live-paused state if no playback success has been reported since the last start.
     */
    private void getLiveStatus() {
        if(!mIsLivePlaySuccess){
            mNiceVideoPlayer.getController().onPlayStateLivingPause();
        }
    }

    /**
     * 获取正在直播的行程
     */
    private void getSchedulePlaying() {
        RequestParamsMap params = new RequestParamsMap();
        params.add("meeting_id", mLiveId);
        request(HttpApi.getUrlWithHost("api/v1/normal/meeting/get_live_schedule_new"), params, LivesPlayingEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                LivesPlayingEntity livesPlayingEntity = (LivesPlayingEntity) o;
                LivesPlayingEntity.DataBean data = livesPlayingEntity.getData();
                // Failed replies and missing data are ignored; the poll simply tries again on the
                // next tick.
                if (!livesPlayingEntity.isSuccess() || data == null) return;
                List<PlayInfoBean> playInfoBeans = data.getPlay_info();
                // Push mode "1" has one stream, so only the first reported schedule counts; an
                // empty list yields the id "".
                if ("1".equals(mPushWay)) {
                    String scheduleIdPlaying = "";
                    if(playInfoBeans != null && playInfoBeans.size() > 0){
                        PlayInfoBean playInfoBean = playInfoBeans.get(0);
                        scheduleIdPlaying = playInfoBean.getId();
                    }
                    if (mLivePlay) {
                        // Passes the player's current pause state so the row icon matches it.
                        boolean paused = mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isPausedByUser();
                        refreshLiveScheduleFragmentsPlaying(scheduleIdPlaying, paused);
                        Set<String> playingIds = new HashSet<>();
                        playingIds.add(scheduleIdPlaying);
                        refreshLivePlayingIds(playingIds);
                    }
                } else if ("2".equals(mPushWay)) {
                    // Push mode "2": collect every schedule id that is currently live.
                    Set<String> currentPlayingIds = new HashSet<>();
                    if(playInfoBeans != null){
                        for(PlayInfoBean infoBean : playInfoBeans){
                            currentPlayingIds.add(infoBean.getId());
                        }
                    }

                    // 当前播放的行程已不在直播列表中时，自动切换到其他直播
                    if(currentPlayingIds.isEmpty() || currentPlayingIds.contains(mLiveScheduleIdPlaying)
                            || TextUtils.isEmpty(mLiveScheduleIdPlaying)){
                        // Reached when the current stream is still live, nothing is live, or
                        // nothing is selected, so only the live markers are refreshed. Example:
                        // previous {a} and now {a, b} gives one new-live toast; {a} to {a, b, c}
                        // gives two.
                        refreshLivePlayingIds(currentPlayingIds);
                        if(mPlayingIds != null){
                            for(String id : currentPlayingIds){
                                if(!mPlayingIds.contains(id)){
                                    showToastLong("新的直播已开始，请在下方列表切换观看");
                                }
                            }
                        }
                    }else {
                        // Reached only when the set is non-empty and lacks the current id, so the
                        // list has at least one entry; the first entry becomes the replacement
                        // stream.
                        PlayInfoBean playInfoBean = playInfoBeans.get(0);
                        // Streams are switched only if the user was watching live; otherwise only
                        // the list is updated.
                        if(mLivePlay){
                            showToastLong("该专家的直播已结束 正跳转至其他专家的直播...");
                            start(true, playInfoBean.getLive_broadcast_url(), playInfoBean.getId());
                        }
                        setLivePlayingChange(playInfoBeans, currentPlayingIds);
                    }
                    // Saved for the next poll's new-live comparison.
                    mPlayingIds = currentPlayingIds;
                }

            }
        });
    }

    /**
     * 进入聊天室
     */
    private void enterChatRoom(String liveId){
        // Enters the chat room whose id is the meeting id; all three callbacks are empty, so
        // success and failure have no effect here.
        EnterChatRoomData data = new EnterChatRoomData(liveId);
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData data) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }


    @OnClick({R.id.iv_back, R.id.iv_collect, R.id.iv_praise, R.id.iv_share, R.id.tv_discuss, R.id.tv_schedule
            , R.id.tv_intro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_collect:
                // Requests the opposite of the icon's current selection.
                setCollected(!mIvCollect.isSelected(), mLiveId);
                break;
            case R.id.iv_praise:
                setPraise(!mIvPraise.isSelected(), mLiveId);
                break;
            case R.id.iv_share:
                // Same share payload as the controller's share button; the fields stay null if the
                // detail hasn't loaded.
                String title = null;
                String text = null;
                String imageUrl = null;
                String url = null;
                if (mLiveDetail != null) {
                    title = mLiveDetail.getTitle();
                    text = mLiveDetail.getShare_content();
                    imageUrl = mLiveDetail.getPoster();
                    url = mLiveDetail.getShare_url();
                }
                Share.Builder(this)
                        .setTitle(title)
                        .setText(text)
                        .setImageUrl(imageUrl)
                        .setUrl(url)
                        .show();
                break;
            case R.id.tv_discuss:
                // Discussion is the last page: index 2 with the intro page, 1 without it.
                int discussPosition = mShowIntro ? 2 : 1;
                mVpLive.setCurrentItem(discussPosition);
                setTvsSelected(discussPosition);
                break;
            case R.id.tv_intro:
                // Index 0 is the intro page when mShowIntro is true.
                mVpLive.setCurrentItem(0);
                setTvsSelected(0);
                break;
            case R.id.tv_schedule:
                int schedulePosition = mShowIntro ? 1 : 0;
                mVpLive.setCurrentItem(schedulePosition);
                setTvsSelected(schedulePosition);
                break;
        }
    }

    /**
     * Switches or toggles playback for a schedule row and reports the result to the schedule page;
     * called by getSchedulePlaying and through LiveActivityListener.
     */
    @Override
    public void start(boolean livePlay, String playUrl, String scheduleId) {
        mTvPromptLivingWithoutUrl.setVisibility(View.GONE);
        // Cleared so that a new buffering timeout or getLiveStatus treats this stream as not yet
        // playing.
        mIsLivePlaySuccess = false;
        mLivePlay = livePlay;
        setLivePlay(mLivePlay);
        String currentPlayUrl = mNiceVideoPlayer.getUrl();

        // In push mode "1" every live row shares the meeting's one broadcast URL, so the passed
        // URL is replaced and mLiveDetail must already be loaded; getLiveStatus then runs with the
        // success flag just cleared.
        if (mLivePlay && "1".equals(mPushWay)) {
            playUrl = mLiveDetail.getLive_broadcast_url();
            getLiveStatus();
        }

        // With no URL, the player is left untouched and the schedule page isn't updated.
        if(TextUtils.isEmpty(playUrl)) return;

        // Same source: a playing recording is paused by the user, a paused source restarts, and
        // anything else starts. A live stream is never paused from here.
        if(TextUtils.equals(playUrl, currentPlayUrl)) {
            if(mNiceVideoPlayer.isPlaying() && !livePlay) { // 非直播且正在播放时，点击暂停
                mNiceVideoPlayer.pauseByUser();
            }else if(mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isPausedByUser()){ // 如果是暂停状态，重新播放
                mNiceVideoPlayer.restart();
            }else { // 其他情况直接开始播放
                mNiceVideoPlayer.start();
            }
        }
        else {
            // New source: the old player is released before set-up so the new URL starts from
            // scratch.
            mNiceVideoPlayer.releasePlayer();
            mNiceVideoPlayer.setUp(playUrl, null, mLivePlay);
            mNiceVideoPlayer.start();
        }
        // Read after the state change so the schedule row shows the resulting state.
        boolean paused = mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isPausedByUser();
        refreshLiveScheduleFragmentsPlaying(scheduleId, paused);
    }

    /**
     * Stores the id even when the schedule page doesn't exist yet.
     */
    private void refreshLiveScheduleFragmentsPlaying(String scheduleId, boolean isPaused) {
        mLiveScheduleIdPlaying = scheduleId;
        if(mLiveSchedule == null) return;
        mLiveSchedule.setPlaying(scheduleId, isPaused);
    }

    private void refreshLiveScheduleFragmentsLiving(String scheduleId) {
        if(mLiveSchedule == null) return;
        mLiveSchedule.setLiving(scheduleId);
    }

    /**
     * Propagated to the schedule and discussion fragments, the two this activity holds references
     * to.
     */
    private void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if(mLiveSchedule != null){
            mLiveSchedule.setIsFullScreen(isFullScreen);
        }

        if(mLiveDiscussFragment != null){
            mLiveDiscussFragment.setIsFullScreen(isFullScreen);
        }
    }

    private void setLivePlay(boolean livePlay) {
        if(mLiveSchedule != null){
            mLiveSchedule.setLivePlay(livePlay);
        }
    }

    private void setLivePlayingChange(List<PlayInfoBean> beans, Set<String> currentPlayingIds) {
        if(mLiveSchedule != null){
            mLiveSchedule.setLivePlayingChange(beans, currentPlayingIds);
        }
    }

    private void refreshLivePlayingIds(Set<String> currentPlayingIds) {
        if(mLiveSchedule != null){
            mLiveSchedule.refreshLivePlayingIds(currentPlayingIds);
        }
    }

    /**
     * 收藏和取消收藏
     */
    private void setCollected(final boolean collected, String liveId){
        // Guests are sent to login and no request is made.
        if(!PreferencesWrapper.isLogin()){
            startActivityWrap(LoginActivity.class);
            return;
        }
        RequestParamsMap params = new RequestParamsMap();
        params.add("record_id", liveId);
        String url = collected ? "api/v1/right/user/set_collection" : "api/v1/right/user/cancle_collection";
        request(HttpApi.getUrlWithHost(url), params, BaseEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity baseEntity = (BaseEntity) o;
                // The icon changes only after the server confirms; the server message is shown
                // either way.
                if(baseEntity.isSuccess())mIvCollect.setSelected(collected);
                showToast(baseEntity.getErrormsg());
            }
        });
    }

    /**
     * 点赞和取消点赞
     */
    private void setPraise(final boolean praised, String liveId){
        // Optimistic update: the icon and count change before the request, e.g. 5 becomes 6 on
        // praise and 4 on cancel. The reply only shows a toast and doesn't change either.
        mIvPraise.setSelected(praised);
        mPraiseNum = praised ? mPraiseNum+1 : mPraiseNum-1;
        mTvPraiseNum.setText(String.valueOf(mPraiseNum));
        RequestParamsMap params = new RequestParamsMap();
        params.add("record_id", liveId);
        params.add("type", "1");
        // Guests may praise too; login only selects the right or the normal endpoint.
        String url = praised ?
                ( PreferencesWrapper.isLogin() ? "api/v1/right/meeting/set_praise" : "api/v1/normal/meeting/set_praise")
                :
                ( PreferencesWrapper.isLogin() ? "api/v1/right/meeting/cancle_praise" : "api/v1/normal/meeting/cancle_praise");

        request(HttpApi.getUrlWithHost(url), params, BaseEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity baseEntity = (BaseEntity) o;
                showToast(baseEntity.getErrormsg());
            }
        });
    }

    /**
     * 查看统计
     */
    private void setViewStatistics(String liveId){
        RequestParamsMap params = new RequestParamsMap();
        // Reports a view with the device IMEI, the meeting id as recordid and type "2"; the reply
        // is ignored.
        String imei = SystemUtils.getIMEI(this);
        params.add("device_number", imei);
        params.add("recordid", liveId);
        params.add("type", "2");

        request(HttpApi.getUrlWithHost("api/v1/normal/user/do_view_statistics"), params, BaseEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    @Override
    protected boolean isRegisterEventbus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventLiveActivity eventLiveActivity) {
        // Only the share-success event is handled; it reports the share for this meeting.
        if("SHARE_SUCCESS".equals(eventLiveActivity.getKeyEvent())){
            shareLiveSuccess(mLiveId);
        }
    }

    /**
     * 分享统计
     */
    private void shareLiveSuccess(String liveId){
        // Reports a completed share; the reply is ignored.
        RequestParamsMap params = new RequestParamsMap();
        params.add("meeting_id", liveId);
        request(HttpApi.getUrlWithHost("api/v1/normal/meeting/share_meeting"), params, BaseEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }

}
