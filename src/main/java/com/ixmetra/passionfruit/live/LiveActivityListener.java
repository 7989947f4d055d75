package com.ixmetra.passionfruit.live;

/**
 * Implemented by whoever reacts when start is toggled for liveId and chatNo.
 */
public interface LiveActivityListener {

    void start(boolean start, String liveId, String chatNo);
}
