/*
 * A one-field event whose keyEvent string is fixed when the object is built.
 */
package com.ixmetra.passionfruit.eventbus;

public class EventMineFragment {

    private String keyEvent;

    public EventMineFragment(String keyEvent) {
        this.keyEvent = keyEvent;
    }

    public String getKeyEvent() {
        return keyEvent;
    }
}
