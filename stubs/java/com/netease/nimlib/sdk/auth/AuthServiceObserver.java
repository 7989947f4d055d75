/** Stand-in for the NetEase IM SDK's AuthServiceObserver: watch the client's online status. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.*;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
