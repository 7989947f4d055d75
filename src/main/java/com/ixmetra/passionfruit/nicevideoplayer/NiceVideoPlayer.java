/*
 * Plays a video or live stream from a URL with MediaPlayer on a SurfaceView, and keeps one state
 * code that the attached controller is told about on each change. Callers set the source with
 * setUp and a controller with setController, then call start, which opens a player only from the
 * idle state. Preparation is asynchronous, and onPrepared starts playback. The media callbacks
 * move the state among playing, paused, buffering, completed and error. restart resumes a pause or
 * rebuilds the player after completion or error. Full screen moves the inner container into the
 * activity's content view and back, and release undoes both playback and full screen.
 */
package com.ixmetra.passionfruit.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * 播放器：基于 MediaPlayer，支持直播与点播、全屏
 */
public class NiceVideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback {

    private static final String TAG = "NiceVideoPlayer";

    /**
     * Each buffering state records whether playback was running or paused when buffering began, so
     * it can return to the matching state.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mIsLive;
    /**
     * Set by pauseByUser and cleared by restart and releasePlayer; callers read it through
     * isPausedByUser.
     */
    private boolean mPauseByUser;
    private MediaPlayer mMediaPlayer;
    /**
     * Null until the surface exists and again after it is destroyed. openMediaPlayer and
     * surfaceCreated both use it, so the display gets attached whichever of the two comes first.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Black holder for the surface and the controller; in full screen it is this container, not
     * the player view, that moves into the activity content.
     */
    private final FrameLayout mContainer;
    private NiceVideoPlayerController mController;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0xFF000000);
        SurfaceView surfaceView = new SurfaceView(context);
        // Registering here lets the surface lifecycle set and clear mSurfaceHolder.
        surfaceView.getHolder().addCallback(this);
        mContainer.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The surface is added to the container before any controller, so a controller added later
        // draws on top of the picture.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the values; they take effect at the next start from idle, so a new URL during
     * playback needs releasePlayer first.
     */
    public void setUp(String url, Map<String, String> headers, boolean isLive) {
        mUrl = url;
        mHeaders = headers;
        mIsLive = isLive;
    }

    public void setController(NiceVideoPlayerController controller) {
        // The controller passed in must not be null, since it is reset and used right away.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NiceVideoPlayerController getController() {
        return mController;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public void start() {
        // Calling start while playing does not reopen; it resends the current state so the
        // controller can refresh.
        if (isPlaying()) {
            setState(mCurrentState); // 已在播放：再报告一次当前状态
            return;
        }
        // Paused, completed, error and every other non-idle state are ignored here, because
        // restart handles those. A null or empty URL is ignored too.
        if (mCurrentState != STATE_IDLE || mUrl == null || mUrl.isEmpty()) {
            Log.d(TAG, "start ignored in state " + mCurrentState);
            return;
        }
        NiceVideoPlayerManager.getInstance().setCurrentNiceVideoPlayer(this);
        openMediaPlayer();
    }

    private void openMediaPlayer() {
        // Reached only from start in the idle state. A new MediaPlayer is built each time, so any
        // earlier one must already have been freed by releasePlayer.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // If the surface is not ready yet, surfaceCreated attaches it later.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            // setDataSource or prepareAsync can throw, e.g. an IOException; the state then becomes
            // error instead of preparing, and restart can try again.
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            Log.e(TAG, "open failed: " + mUrl, e);
            setState(STATE_ERROR);
        }
    }

    public void restart() {
        // After a pause the same player resumes and the buffering flag is kept: paused becomes
        // playing, and buffering-paused becomes buffering-playing. After completion or error the
        // player is freed; releasePlayer puts the state back to idle, so start opens it again from
        // the start. Other states are left alone.
        if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
            mPauseByUser = false;
            mMediaPlayer.start();
            setState(mCurrentState == STATE_PAUSED ? STATE_PLAYING : STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            releasePlayer();
            start();
        }
    }

    public void pause() {
        // Only the two playing states can pause; in preparing or any other state the call does
        // nothing.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    /**
     * 用户主动暂停，回到前台时不自动继续
     */
    public void pauseByUser() {
        // The flag is set even when pause has no effect in the current state, e.g. while
        // preparing.
        mPauseByUser = true;
        pause();
    }

    public boolean isPausedByUser() {
        return mPauseByUser;
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING || mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Every transition goes through here so the controller sees each one, including the brief
     * prepared state before playing.
     */
    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins as soon as preparation ends, so the controller gets prepared and then
        // playing in turn.
        setState(STATE_PREPARED);
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // isPaused picks the buffering pair: buffering during a pause becomes buffering-paused and
        // ends as paused; otherwise it becomes buffering-playing and ends as playing.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(isPaused() ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(isPaused() ? STATE_PAUSED : STATE_PLAYING);
        }
        // Returning true marks the info as handled; info codes other than the two buffering ones
        // leave the state unchanged.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError what=" + what + " extra=" + extra);
        setState(STATE_ERROR);
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // after it.
        return true;
    }

    /**
     * 全屏：横屏，并把播放画面移到页面最上层
     */
    public void enterFullScreen() {
        // Entering twice does nothing.
        if (mCurrentMode == MODE_FULL_SCREEN) return;
        NiceVideoPlayerManager.getInstance().setCurrentNiceVideoPlayer(this);
        // The cast requires the view's context to be an Activity.
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container leaves this view for the activity's content root, so it draws above the
        // page while this view stays in place, empty.
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_FULL_SCREEN;
        // mController is used without a null check, so a controller must be set before entering or
        // leaving full screen.
        mController.onPlayModeChanged(mCurrentMode);
    }

    public boolean exitFullScreen() {
        // Returns false when not in full screen, so callers can tell whether the call changed
        // anything.
        if (mCurrentMode != MODE_FULL_SCREEN) return false;
        Activity activity = (Activity) getContext();
        // Always forces portrait rather than restoring an earlier orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(mContainer);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_NORMAL;
        mController.onPlayModeChanged(mCurrentMode);
        return true;
    }

    public void releasePlayer() {
        // Resets the state straight to idle without notifying the controller, unlike setState;
        // release resets the controller afterwards.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPauseByUser = false;
        mCurrentState = STATE_IDLE;
    }

    /**
     * 释放播放器，退出全屏并恢复控制器
     */
    public void release() {
        // exitFullScreen returns early in normal mode, so release works in either mode.
        exitFullScreen();
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may appear before or after the player is opened, so the display is attached
        // here when a player already exists.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached so the player stops drawing into a destroyed surface; playback
        // state is left unchanged.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
