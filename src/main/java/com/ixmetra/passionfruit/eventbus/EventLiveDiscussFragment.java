/*
 * Pairs a keyEvent with draft text. LiveDiscussFragment.onReceive acts only when keyEvent is
 * REFRESH, and then takes content as its draft.
 */
package com.ixmetra.passionfruit.eventbus;

/**
 * 讨论输入框的草稿
 */
public class EventLiveDiscussFragment {

    private String keyEvent;
    private String content;

    public EventLiveDiscussFragment(String keyEvent, String content) {
        this.keyEvent = keyEvent;
        this.content = content;
    }

    public String getKeyEvent() {
        return keyEvent;
    }

    public String getContent() {
        return content;
    }
}
