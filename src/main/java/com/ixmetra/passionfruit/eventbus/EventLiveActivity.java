package com.ixmetra.passionfruit.eventbus;

public class EventLiveActivity {

    private String keyEvent;
    private String playLiveScheduleId;

    public EventLiveActivity(String keyEvent) {
        this.keyEvent = keyEvent;
    }

    public EventLiveActivity(String keyEvent, String playLiveScheduleId) {
        this.keyEvent = keyEvent;
        this.playLiveScheduleId = playLiveScheduleId;
    }

    public String getKeyEvent() {
        return keyEvent;
    }

    public String getPlayLiveScheduleId() {
        return playLiveScheduleId;
    }
}
