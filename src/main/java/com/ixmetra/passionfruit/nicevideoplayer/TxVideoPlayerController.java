/*
 * Live-room overlay for NiceVideoPlayer that inflates the poster, centre start button, live-pause
 * hint, viewer count and full-screen toggle, then maps player state and mode changes onto their
 * visibility and onto an optional VideoPlayerControllerListener. Clicks go the other way: the
 * start button and full-screen text drive the player, the share icon calls the listener, and a tap
 * elsewhere on the overlay pauses on-demand playback or resumes a user pause. mPlayVisible
 * remembers whether the start button is allowed so reset can restore it.
 */
package com.ixmetra.passionfruit.nicevideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmetra.passionfruit.R;

/**
 * 直播页的播放器控制器：封面、播放按钮、观看人数、直播暂停提示、分享与全屏
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener {

    /**
     * Callbacks to the hosting screen; every call site in this class checks for null, so setting a
     * listener is optional.
     */
    public interface VideoPlayerControllerListener {
        void share();

        void onPlaying(boolean isPlaying);

        void onBufferingPlaying(boolean isBufferingPlaying);

        /**
         * @param isPaused true 为用户暂停，false 为继续播放
         */
        void onPauseOrRestart(boolean isPaused);

        void enterFullScreen();

        void exitFullScreen();

        void getStatus();
    }

    private final ImageView mIvPoster;
    private final ImageView mIvCenterStart;
    private final TextView mTvLivingPause;
    private final TextView mTvNum;
    private final TextView mTvFullScreen;
    private VideoPlayerControllerListener mListener;
    /**
     * Governs the start button only in setPlayVisible and reset; the paused, completed and error
     * states show the button regardless.
     */
    private boolean mPlayVisible = true;

    public TxVideoPlayerController(Context context) {
        super(context);
        // attachToRoot is true, so the layout becomes this view's children and the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.tx_video_player_controller, this, true);
        mIvPoster = findViewById(R.id.iv_poster);
        mIvCenterStart = findViewById(R.id.iv_center_start);
        mTvLivingPause = findViewById(R.id.tv_living_pause);
        mTvNum = findViewById(R.id.tv_num);
        mTvFullScreen = findViewById(R.id.tv_full_screen);
        mIvCenterStart.setOnClickListener(this);
        mTvFullScreen.setOnClickListener(this);
        findViewById(R.id.iv_share_player).setOnClickListener(this);
        // The overlay itself is clickable as well; its clicks reach onClick with an id matching
        // none of the three buttons, landing in the final two branches.
        setOnClickListener(this);
    }

    public void setVideoPlayerControllerListener(VideoPlayerControllerListener listener) {
        mListener = listener;
    }

    /**
     * Hides or shows the button at once; reset reuses the stored value later.
     */
    public void setPlayVisible(boolean visible) {
        mPlayVisible = visible;
        mIvCenterStart.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public ImageView imageView() {
        return mIvPoster;
    }

    @Override
    public void setNum(String num) {
        // Appends the viewer suffix to whatever string is given, e.g. "120" shows as "120人观看".
        mTvNum.setText(num + "人观看");
    }

    @Override
    public void onPlayStateLivingPause() {
        mTvLivingPause.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // Only six states are handled; any other value leaves the views unchanged.
        switch (playState) {
            // Preparing and buffering both hide the start button and report buffering to the
            // listener; the poster stays up until the playing state.
            case NiceVideoPlayer.STATE_PREPARING:
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mIvCenterStart.setVisibility(View.GONE);
                if (mListener != null) mListener.onBufferingPlaying(true);
                break;
            // Playing clears the poster, button and live-pause hint, then tells the listener
            // playback is on and not paused.
            case NiceVideoPlayer.STATE_PLAYING:
                mIvPoster.setVisibility(View.GONE);
                mIvCenterStart.setVisibility(View.GONE);
                mTvLivingPause.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onPlaying(true);
                    mListener.onPauseOrRestart(false);
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mIvCenterStart.setVisibility(View.VISIBLE);
                // mNiceVideoPlayer must be set by the time a pause is reported, as it is read
                // without a null check; the listener only hears of pauses the user made.
                if (mListener != null && mNiceVideoPlayer.isPausedByUser()) mListener.onPauseOrRestart(true);
                break;
            // Completion and error show the start button again and report that playback stopped.
            case NiceVideoPlayer.STATE_COMPLETED:
            case NiceVideoPlayer.STATE_ERROR:
                mIvCenterStart.setVisibility(View.VISIBLE);
                if (mListener != null) mListener.onPlaying(false);
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Any mode other than MODE_FULL_SCREEN counts as leaving full screen, so the label and
        // listener call both follow this one comparison.
        boolean fullScreen = playMode == NiceVideoPlayer.MODE_FULL_SCREEN;
        mTvFullScreen.setText(fullScreen ? R.string.live_exit_full_screen : R.string.live_full_screen);
        if (mListener != null) {
            if (fullScreen) {
                mListener.enterFullScreen();
            } else {
                mListener.exitFullScreen();
            }
        }
    }

    @Override
    protected void reset() {
        mIvPoster.setVisibility(View.VISIBLE);
        mTvLivingPause.setVisibility(View.GONE);
        // Restores the start button only when setPlayVisible last allowed it; true by default.
        mIvCenterStart.setVisibility(mPlayVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every click, share included, is ignored until a player is attached.
        if (mNiceVideoPlayer == null) return;
        int id = v.getId();
        if (id == R.id.iv_center_start) {
            // An idle player gets start; every other state goes through restart.
            if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
            } else {
                mNiceVideoPlayer.restart();
            }
        } else if (id == R.id.tv_full_screen) {
            // Toggles based on the player's current mode, so repeated clicks alternate between
            // entering and leaving.
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        } else if (id == R.id.iv_share_player) {
            // Share works in any player state, but only with a listener set.
            if (mListener != null) mListener.share();
        } else if (mNiceVideoPlayer.isPlaying() && !mNiceVideoPlayer.isLive()) {
            // 点播时点击画面暂停
            mNiceVideoPlayer.pauseByUser();
        } else if (mNiceVideoPlayer.isPausedByUser()) {
            // A tap on the overlay resumes only a pause the user made; taps during live playback
            // or after other pauses do nothing.
            mNiceVideoPlayer.restart();
        }
    }
}
