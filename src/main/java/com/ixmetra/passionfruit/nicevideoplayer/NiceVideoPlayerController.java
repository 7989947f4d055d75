/*
 * Abstract base for the overlay drawn over a NiceVideoPlayer. setNiceVideoPlayer stores the player
 * for subclass click handling, callers fill in the poster and viewer count through imageView and
 * setNum, and subclasses implement hooks for play state, play mode and reset.
 */
package com.ixmetra.passionfruit.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 播放器控制器：显示封面、播放按钮等，并响应播放状态的变化
 */
public abstract class NiceVideoPlayerController extends FrameLayout {

    /**
     * Null until setNiceVideoPlayer runs, so subclass code that uses it must run after that call
     * or check it first.
     */
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /**
     * 封面图
     */
    public abstract ImageView imageView();

    /**
     * 观看人数
     */
    public abstract void setNum(String num);

    /**
     * 直播未能播放时显示暂停提示
     */
    public abstract void onPlayStateLivingPause();

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);

    protected abstract void reset();
}
