/** Stand-in for the NetEase IM SDK's CustomNotification: an app-defined notification between accounts. */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Holds content, session id and sender only; the SDK class holds more.
 */
public class CustomNotification implements Serializable {
    private String content;
    private String sessionId;
    private String fromAccount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }
}
