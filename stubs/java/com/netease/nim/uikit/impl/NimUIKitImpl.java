/** Stand-in for the NetEase UIKit's NimUIKitImpl: sends the app's custom notifications to FarSide. */
package com.netease.nim.uikit.impl;

import android.content.Context;
import android.os.*;
import android.text.TextUtils;

import com.netease.nimlib.sdk.*;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public final class NimUIKitImpl {
    private NimUIKitImpl() {
    }

    /** Fails with 414 for an empty account. The callback runs on the main thread. */
    public static void sendLvpCustomNotification(Context context, String account, String content,
                                                 RequestCallback<Void> callback) {
        boolean ok = !TextUtils.isEmpty(account);
        if (ok) {
            CustomNotification n = new CustomNotification();
            n.setSessionId(account);
            n.setContent(content);
            n.setFromAccount(FarSide.loggedInAccount());
            FarSide.state().sent.add(n);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(414);
                }
            });
        }
    }
}
