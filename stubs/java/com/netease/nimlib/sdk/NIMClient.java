/** Stand-in for the NetEase IM SDK's NIMClient: hands out the in-process service implementations. */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

public final class NIMClient {

    private static final Services SERVICES = new Services();

    private NIMClient() {
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class
                || clazz == MsgServiceObserve.class || clazz == ChatRoomService.class) {
            return clazz.cast(SERVICES);
        }
        throw new IllegalArgumentException("Unknown service: " + clazz);
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** One object implementing every service; all state lives in FarSide. */
    private static final class Services
            implements AuthService, AuthServiceObserver, MsgServiceObserve, ChatRoomService {

        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            Future<LoginInfo> f = new Future<>();
            if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                f.fail(302);
            } else {
                FarSide.state().account = info.getAccount();
                f.succeed(info);
                FarSide.setOnlineStatus(StatusCode.LOGINED);
            }
            return f;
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
            Future<EnterChatRoomResultData> f = new Future<>();
            if (data == null || TextUtils.isEmpty(data.getRoomId())) {
                f.fail(404);
            } else {
                f.succeed(new EnterChatRoomResultData(data.getRoomId()));
            }
            return f;
        }
    }

    /** A result that is handed to the callback, on the main thread, once both are known. */
    private static final class Future<T> implements InvocationFuture<T> {
        private boolean done;
        private boolean delivered;
        private T value;
        private int code;
        private boolean failed;
        private RequestCallback<T> callback;

        void succeed(T v) {
            value = v;
            done = true;
            deliver();
        }

        void fail(int c) {
            code = c;
            failed = true;
            done = true;
            deliver();
        }

        @Override
        public void setCallback(RequestCallback<T> cb) {
            callback = cb;
            deliver();
        }

        private void deliver() {
            if (!done || delivered || callback == null) {
                return;
            }
            delivered = true;
            final RequestCallback<T> cb = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (failed) {
                        cb.onFailed(code);
                    } else {
                        cb.onSuccess(value);
                    }
                }
            });
        }
    }
}
