/*
 * Keeps one process-wide current NiceVideoPlayer so screens can pause it when hidden, resume it
 * when shown again and release it on exit. setCurrentNiceVideoPlayer releases any different
 * previous player before storing the new one, so at most one player is held at a time; every other
 * call does nothing while none is held.
 */
package com.ixmetra.passionfruit.nicevideoplayer;

/**
 * 管理当前的播放器：页面不可见时暂停，回来时继续，退出时释放
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    /**
     * Created lazily on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized NiceVideoPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mVideoPlayer;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        // Passing the same player again keeps it without a release; passing null releases the
        // current one and holds none.
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void pauseNiceVideoPlayer() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    public void resumeNiceVideoPlayer() {
        // Only a pause the user did not make is undone, so a user's own pause survives leaving and
        // returning to the screen.
        if (mVideoPlayer != null && mVideoPlayer.isPaused() && !mVideoPlayer.isPausedByUser()) {
            mVideoPlayer.restart();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /**
     * 全屏时返回键先退出全屏
     */
    public boolean onBackPressed() {
        // Returns whatever exitFullScreen reports; false when no player is held.
        return mVideoPlayer != null && mVideoPlayer.exitFullScreen();
    }
}
