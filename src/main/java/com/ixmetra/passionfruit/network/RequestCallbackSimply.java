/*
 * Callback base that returns false from onFailure, leaving the error message to the caller, so
 * subclasses only need onSuccess.
 */
package com.ixmetra.passionfruit.network;

public abstract class RequestCallbackSimply implements RequestCallback {

    @Override
    public boolean onFailure(int code, String message) {
        return false;
    }
}
