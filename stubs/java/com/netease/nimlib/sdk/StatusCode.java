/** Stand-in for the NetEase IM SDK's StatusCode: the client's online status (only the states the app uses). */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(0), LOGINED(1), KICKOUT(2), FORBIDDEN(3), PWD_ERROR(4);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
