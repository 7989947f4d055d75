/*
 * One entry of LvpMsgBean's member_list: the member's remote_id, nick_name and avatar, with muted
 * and camera_state flags. It is read-only, with getters and no setters.
 */
package com.ixmetra.passionfruit.consultation.LvpMsg;

/**
 * 会诊成员
 */
public class LvpMsgDoctorBean {

    private String remote_id;
    private String nick_name;
    private String avatar;
    private boolean muted;
    private boolean camera_state;

    public String getRemote_id() {
        return remote_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isCamera_state() {
        return camera_state;
    }
}
