/*
 * Immutable event holding a single keyEvent string, set at construction, with no other data.
 */
package com.ixmetra.passionfruit.eventbus;

public class EventCareerChooseActivity {

    private String keyEvent;

    public EventCareerChooseActivity(String keyEvent) {
        this.keyEvent = keyEvent;
    }

    public String getKeyEvent() {
        return keyEvent;
    }
}
