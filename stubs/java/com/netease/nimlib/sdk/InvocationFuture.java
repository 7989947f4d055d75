/** Stand-in for the NetEase IM SDK's InvocationFuture: a pending result, posted to the main thread once a callback is set. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
