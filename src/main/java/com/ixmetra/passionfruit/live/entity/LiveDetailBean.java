/*
 * Read-only holder for one meeting, used both as a list row and as the detail reply. LiveFragment
 * reads id, title, begin_time, poster and state from it.
 */
package com.ixmetra.passionfruit.live.entity;

/**
 * 会议（直播）详情，也是会议列表的一项
 */
public class LiveDetailBean {

    private String id;
    private String title;
    private String poster;
    // 1 未开始 2 直播中 3 已结束
    private String state;
    private String push_way;
    private String live_broadcast_url;
    private String share_content;
    private String share_url;
    /**
     * praise_num is the only numeric field. The is_collection and is_priase flags are strings and
     * must be compared as strings.
     */
    private int praise_num;
    private String is_collection;
    private String is_priase;
    private String schedule_days;
    private String about_pic;
    private String begin_time;
    /**
     * play_info and first_schedule_info are nested beans of the PlayInfoBean and LiveScheduleBean
     * types defined alongside this one.
     */
    private PlayInfoBean play_info;
    private LiveScheduleBean first_schedule_info;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    /**
     * A string code, not an int; LiveFragment.getStateText turns it into a label.
     */
    public String getState() {
        return state;
    }

    public String getPush_way() {
        return push_way;
    }

    public String getLive_broadcast_url() {
        return live_broadcast_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public String getIs_priase() {
        return is_priase;
    }

    public String getSchedule_days() {
        return schedule_days;
    }

    public String getAbout_pic() {
        return about_pic;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public PlayInfoBean getPlay_info() {
        return play_info;
    }

    public LiveScheduleBean getFirst_schedule_info() {
        return first_schedule_info;
    }
}
