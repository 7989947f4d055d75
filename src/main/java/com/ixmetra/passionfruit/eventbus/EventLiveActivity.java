/*
 * Carries just a keyEvent string, set once in the constructor and then read-only.
 */
package com.ixmetra.passionfruit.eventbus;

public class EventLiveActivity {

    private String keyEvent;

    public EventLiveActivity(String keyEvent) {
        this.keyEvent = keyEvent;
    }

    public String getKeyEvent() {
        return keyEvent;
    }
}
