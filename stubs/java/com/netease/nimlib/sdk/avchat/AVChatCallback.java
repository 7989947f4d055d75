/** Stand-in for the NetEase video-call SDK's AVChatCallback: the result of an asynchronous call. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);
    void onFailed(int code);
    void onException(Throwable exception);
}
