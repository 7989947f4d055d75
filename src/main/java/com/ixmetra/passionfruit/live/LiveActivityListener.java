package com.ixmetra.passionfruit.live;

/**
 * Implemented by the activity that plays a session chosen in its schedule list.
 */
public interface LiveActivityListener {

    void start(boolean livePlay, String playUrl, String scheduleId);
}
