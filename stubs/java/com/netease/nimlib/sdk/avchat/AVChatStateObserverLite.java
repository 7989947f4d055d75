/** Stand-in for the NetEase video-call SDK's AVChatStateObserverLite: other users joining/leaving the room. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatStateObserverLite {
    void onUserJoined(String account);
    void onUserLeave(String account, int event);
}
