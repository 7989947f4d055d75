/*
 * Holds the data part of a consultation message: the host's own flags and camera_id, plus
 * member_list with one LvpMsgDoctorBean per member. It has getters only and no setters.
 */
package com.ixmetra.passionfruit.consultation.LvpMsg;

import java.util.List;

/**
 * 主持端回复的会诊状态：主持人信息与成员列表
 */
public class LvpMsgBean {

    private boolean host_state;
    private boolean video_state;
    private String camera_id;
    private String name;
    private boolean muted;
    private boolean camera_state;
    private List<LvpMsgDoctorBean> member_list;

    public boolean isHost_state() {
        return host_state;
    }

    public boolean isVideo_state() {
        return video_state;
    }

    public String getCamera_id() {
        return camera_id;
    }

    public String getName() {
        return name;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isCamera_state() {
        return camera_state;
    }

    public List<LvpMsgDoctorBean> getMember_list() {
        return member_list;
    }
}
