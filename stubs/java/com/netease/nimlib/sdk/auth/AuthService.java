/** Stand-in for the NetEase IM SDK's AuthService (from NIMClient.getService): login fails with 302 for an empty account or token. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);
    void logout();
}
