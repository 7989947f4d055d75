/** Stand-in for the NetEase video-call SDK's AVChatManager: in-process RTC room and device state (kept in
 * FarSide's state). No media flows; callbacks are posted to the main thread. */
package com.netease.nimlib.sdk.avchat;

import android.os.*;
import android.text.TextUtils;

import com.netease.nimlib.sdk.FarSide;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.*;

import java.util.Collections;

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
        s().currentRoom = null;
        s().previewing = false;
        s().videoEnabled = false;
        s().rtcEnabled = false;
        return true;
    }

    public boolean isRtcEnabled() {
        return s().rtcEnabled;
    }

    /** Fails with -1 if RTC is off, 404 for an empty name, 417 if already in another room. */
    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        String room = s().currentRoom;
        if (!s().rtcEnabled) {
            reply(callback, null, -1);
        } else if (TextUtils.isEmpty(roomName)) {
            reply(callback, null, 404);
        } else if (room != null && !room.equals(roomName)) {
            reply(callback, null, 417);
        } else {
            s().currentRoom = roomName;
            // Joins are decided from local state alone, and chat ids come from a counter that
            // FarSide.reset does not clear. The real SDK joins through its server.
            reply(callback, new AVChatData(nextChatId++, s().account), 0);
        }
    }

    /** Fails with 404 if not in that room. */
    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        if (s().currentRoom != null && s().currentRoom.equals(roomName)) {
            s().currentRoom = null;
            reply(callback, null, 0);
        } else {
            reply(callback, null, 404);
        }
    }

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

    /**
     * This stub ignores mirror and scalingType, while the real SDK applies them to how the view
     * draws the stream.
     */
    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        forget(render);
        s().localRender = render;
        return true;
    }

    /** A null render removes the account's renderer. */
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

    public boolean switchCamera() {
        // Only a flag flips here, with no camera behind it, unlike the real SDK, which switches
        // the device camera.
        s().frontCamera = !s().frontCamera;
        return true;
    }

    public boolean isFrontCamera() {
        return s().frontCamera;
    }

    public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
        if (observer != null) {
            s().avObservers.remove(observer);
            if (register) {
                s().avObservers.add(observer);
            }
        }
    }

    /** A renderer shows one stream. */
    private static void forget(AVChatSurfaceViewRenderer render) {
        if (render != null) {
            if (s().localRender == render) {
                s().localRender = null;
            }
            s().remoteRenders.values().removeAll(Collections.singleton(render));
        }
    }

    private static <T> void reply(AVChatCallback<T> cb, T value, int code) {
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (code == 0) {
                    cb.onSuccess(value);
                } else {
                    cb.onFailed(code);
                }
            });
        }
    }
}
