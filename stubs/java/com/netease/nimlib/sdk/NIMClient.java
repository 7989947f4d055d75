/** Stand-in for the NetEase IM SDK's NIMClient: hands out the in-process service implementations. */
package com.netease.nimlib.sdk;

import android.os.*;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.*;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.*;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

public final class NIMClient {
    private static final Services SERVICES = new Services();

    private NIMClient() {
    }

    public static <T> T getService(Class<T> clazz) {
        // Only these four interfaces are served, all by one shared object, and any other class
        // throws. The real client also hands out the SDK's other services.
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class
                || clazz == MsgServiceObserve.class || clazz == ChatRoomService.class) {
            return clazz.cast(SERVICES);
        }
        throw new IllegalArgumentException("Unknown service: " + clazz);
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (observer != null) {
            list.remove(observer);
            if (register) {
                list.add(observer);
            }
        }
    }

    /** Implements every service; all state lives in FarSide. */
    private static final class Services
            implements AuthService, AuthServiceObserver, MsgServiceObserve, ChatRoomService {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            // Here any non-empty account and token log in with no server check, and LOGINED is
            // posted at once; the real SDK checks the token with its server.
            if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                return new Future<>(null, 302);
            }
            FarSide.state().account = info.getAccount();
            FarSide.setOnlineStatus(StatusCode.LOGINED);
            return new Future<>(info, 0);
        }

        @Override
        public void logout() {
            FarSide.state().account = null;
            FarSide.setOnlineStatus(StatusCode.UNLOGIN);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe(FarSide.state().statusObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            observe(FarSide.state().notificationObservers, observer, register);
        }

        @Override
        public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            if (data == null || TextUtils.isEmpty(data.getRoomId())) {
                return new Future<>(null, 404);
            }
            return new Future<>(new EnterChatRoomResultData(data.getRoomId()), 0);
        }
    }

    /** A known result (code 0 = success), posted to the main thread once a callback is set. */
    private static final class Future<T> implements InvocationFuture<T> {
        private final T value;
        private final int code;
        private boolean delivered;

        Future(T value, int code) {
            this.value = value;
            this.code = code;
        }

        @Override
        public void setCallback(RequestCallback<T> cb) {
            if (cb == null || delivered) {
                return;
            }
            delivered = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (code != 0) {
                    cb.onFailed(code);
                } else {
                    cb.onSuccess(value);
                }
            });
        }
    }
}
