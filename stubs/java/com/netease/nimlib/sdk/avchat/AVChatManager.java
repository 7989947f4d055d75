/**
 * Stand-in for the NetEase video-call SDK's AVChatManager: in-process RTC room and device state
 * (kept in FarSide's state). No media flows; callbacks are posted to the main thread.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.FarSide;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.Iterator;
import java.util.Map;

public final class AVChatManager {

    private static final AVChatManager INSTANCE = new AVChatManager();
    private static long nextChatId = 1;

    private AVChatManager() {
    }

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    private static FarSide.State s() {
        return FarSide.state();
    }

    public boolean enableRtc() {
        s().rtcEnabled = true;
        return true;
    }

    /** Also leaves any room and stops the preview. */
    public boolean disableRtc() {
        FarSide.State st = s();
        st.currentRoom = null;
        st.previewing = false;
        st.videoEnabled = false;
        st.rtcEnabled = false;
        return true;
    }

    public boolean isRtcEnabled() {
        return s().rtcEnabled;
    }

    /** Fails with -1 if RTC is off, 404 for an empty name, 417 if already in another room. */
    public void joinRoom2(String roomName, AVChatType type, final AVChatCallback<AVChatData> callback) {
        FarSide.State st = s();
        if (!st.rtcEnabled) {
            fail(callback, -1);
        } else if (TextUtils.isEmpty(roomName)) {
            fail(callback, 404);
        } else if (st.currentRoom != null && !st.currentRoom.equals(roomName)) {
            fail(callback, 417);
        } else {
            st.currentRoom = roomName;
            succeed(callback, new AVChatData(nextChatId++, st.account));
        }
    }

    /** Succeeds (with null) if in that room, else fails with 404. */
    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        FarSide.State st = s();
        if (st.currentRoom != null && st.currentRoom.equals(roomName)) {
            st.currentRoom = null;
            succeed(callback, null);
        } else {
            fail(callback, 404);
        }
    }

    /** The joined room, or null. */
    public String getCurrentRoom() {
        return s().currentRoom;
    }

    public boolean enableVideo() {
        s().videoEnabled = s().rtcEnabled;
        return s().videoEnabled;
    }

    public boolean startVideoPreview() {
        s().previewing = s().rtcEnabled;
        return s().previewing;
    }

    public boolean stopVideoPreview() {
        s().previewing = false;
        return true;
    }

    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        if (render != null) {
            forget(render);
        }
        s().localRender = render;
        return true;
    }

    /** Shows the account's video in render; a null render removes the account's renderer. */
    public boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render,
                                          boolean mirror, int scalingType) {
        if (account == null) {
            return false;
        }
        s().remoteRenders.remove(account);
        if (render != null) {
            forget(render);
            s().remoteRenders.put(account, render);
        }
        return true;
    }

    public AVChatSurfaceViewRenderer getRemoteRender(String account) {
        return s().remoteRenders.get(account);
    }

    public boolean muteLocalVideo(boolean mute) {
        s().localVideoMuted = mute;
        return true;
    }

    public boolean isLocalVideoMuted() {
        return s().localVideoMuted;
    }

    public void setSpeaker(boolean on) {
        s().speakerOn = on;
    }

    public boolean speakerEnabled() {
        return s().speakerOn;
    }

    public void muteAllRemoteAudio(boolean mute) {
        s().remoteAudioMuted = mute;
    }

    public boolean isAllRemoteAudioMuted() {
        return s().remoteAudioMuted;
    }

    /** Flips between front and back camera. */
    public boolean switchCamera() {
        s().frontCamera = !s().frontCamera;
        return true;
    }

    public boolean isFrontCamera() {
        return s().frontCamera;
    }

    public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
        if (observer == null) {
            return;
        }
        s().avObservers.remove(observer);
        if (register) {
            s().avObservers.add(observer);
        }
    }

    /** A renderer shows one stream: drop any earlier use of it. */
    private static void forget(AVChatSurfaceViewRenderer render) {
        if (s().localRender == render) {
            s().localRender = null;
        }
        Iterator<Map.Entry<String, AVChatSurfaceViewRenderer>> it = s().remoteRenders.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == render) {
                it.remove();
            }
        }
    }

    private static <T> void succeed(final AVChatCallback<T> cb, final T value) {
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    private static void fail(final AVChatCallback<?> cb, final int code) {
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onFailed(code);
            }
        });
    }
}
