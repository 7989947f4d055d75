/** Stand-in for the NetEase video-call SDK's AVChatType: kind of call. */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO, VIDEO
}
