/** Stand-in for the NetEase IM SDK's AuthService: log in and out (obtain it from NIMClient.getService). */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Succeeds with the given info for a non-empty account and token, else fails with code 302. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
