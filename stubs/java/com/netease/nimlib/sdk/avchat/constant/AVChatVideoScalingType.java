/** Stand-in for the NetEase video-call SDK's AVChatVideoScalingType: how video is scaled into a renderer. */
package com.netease.nimlib.sdk.avchat.constant;

public final class AVChatVideoScalingType {
    public static final int SCALE_ASPECT_FIT = 0;
    public static final int SCALE_ASPECT_FILL = 1;
    public static final int SCALE_ASPECT_BALANCED = 2;

    private AVChatVideoScalingType() {
    }
}
