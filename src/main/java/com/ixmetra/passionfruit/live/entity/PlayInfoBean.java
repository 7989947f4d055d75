/*
 * Read-only entry with an id, a begin_time and a live_broadcast_url; the same type is also
 * LiveDetailBean's play_info field.
 */
package com.ixmetra.passionfruit.live.entity;

/**
 * 正在直播的行程
 */
public class PlayInfoBean {

    private String id;
    private String begin_time;
    private String live_broadcast_url;

    public String getId() {
        return id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getLive_broadcast_url() {
        return live_broadcast_url;
    }
}
