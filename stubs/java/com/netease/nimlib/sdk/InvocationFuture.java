/** Stand-in for the NetEase IM SDK's InvocationFuture: a pending result; set a callback to receive it. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The result is delivered (on the main thread) once the callback is set and the result is known. */
    void setCallback(RequestCallback<T> callback);
}
