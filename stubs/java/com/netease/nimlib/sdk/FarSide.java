/** Stand-in only, no NetEase counterpart: the far side of the IM / video-call service, for tests to see what
 * the app sent and to deliver events (posted to the main thread). Holds the stand-ins' shared state. */
package com.netease.nimlib.sdk;

import android.os.*;

import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.*;

public final class FarSide {

    /** Used by the stand-in's services, not meant for app code. */
    public static final class State {
        public String account;
        public final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
        public final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
        public final List<AVChatStateObserverLite> avObservers = new ArrayList<>();
        public final List<CustomNotification> sent = new ArrayList<>();
        public boolean rtcEnabled;
        public String currentRoom;
        public boolean videoEnabled;
        public boolean previewing;
        public AVChatSurfaceViewRenderer localRender;
        public final Map<String, AVChatSurfaceViewRenderer> remoteRenders = new HashMap<>();
        public boolean localVideoMuted;
        public boolean speakerOn;
        public boolean remoteAudioMuted;
        public boolean frontCamera = true;
    }

    private static State state = new State();

    private FarSide() {
    }

    public static State state() {
        return state;
    }

    public static List<CustomNotification> sentNotifications() {
        return new ArrayList<>(state.sent);
    }

    public static void receiveCustomNotification(String fromAccount, String content) {
        CustomNotification n = new CustomNotification();
        n.setFromAccount(fromAccount);
        n.setSessionId(fromAccount);
        n.setContent(content);
        post(() -> {
            for (Observer<CustomNotification> o : new ArrayList<>(state.notificationObservers)) {
                o.onEvent(n);
            }
        });
    }

    /** Also logs the client out for UNLOGIN, KICKOUT, FORBIDDEN and PWD_ERROR. */
    public static void setOnlineStatus(StatusCode code) {
        if (code == StatusCode.UNLOGIN || code.wontAutoLogin()) {
            state.account = null;
        }
        post(() -> {
            for (Observer<StatusCode> o : new ArrayList<>(state.statusObservers)) {
                o.onEvent(code);
            }
        });
    }

    public static void userJoined(String account) {
        post(() -> {
            for (AVChatStateObserverLite o : new ArrayList<>(state.avObservers)) {
                o.onUserJoined(account);
            }
        });
    }

    public static void userLeft(String account) {
        post(() -> {
            for (AVChatStateObserverLite o : new ArrayList<>(state.avObservers)) {
                o.onUserLeave(account, 0);
            }
        });
    }

    public static String loggedInAccount() {
        return state.account;
    }

    /** Forgets all observers, sent notifications, login, room and RTC state. */
    public static void reset() {
        state = new State();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
