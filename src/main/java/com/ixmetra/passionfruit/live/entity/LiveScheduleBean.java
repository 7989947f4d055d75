/*
 * Read-only schedule item with a title, speaker, day, start and end times, its own url and
 * live_broadcast_url. Its state string uses the same codes as LiveDetailBean's state. All times
 * and days are kept as strings.
 */
package com.ixmetra.passionfruit.live.entity;

/**
 * 会议行程
 */
public class LiveScheduleBean {

    private String id;
    private String title;
    private String speaker_name;
    private String begin_time;
    private String end_time;
    private String begin_day;
    // 1 未开始 2 直播中 3 已结束
    private String state;
    private String url;
    private String live_broadcast_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSpeaker_name() {
        return speaker_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getBegin_day() {
        return begin_day;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getLive_broadcast_url() {
        return live_broadcast_url;
    }
}
