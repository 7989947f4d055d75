/*
 * Describes one doctor in a video consultation and lets it pass between Android components as a
 * Parcelable. The parcel constructor and writeToParcel mirror each other field for field. Only
 * mute and camera_state can change after construction.
 */
package com.ixmetra.passionfruit.consultation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会诊医生：type 1 主持人，2 参会医生；im_id 为视频房间中的账号
 */
public class ConsultationDoctor implements Parcelable {

    private int type;
    private String im_id;
    private String name;
    private String avatar;
    private boolean mute;
    private boolean camera_state;

    /**
     * mute and camera_state are not set here, so a new doctor starts with both false.
     */
    public ConsultationDoctor(int type, String im_id, String name, String avatar) {
        this.type = type;
        this.im_id = im_id;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: one int, three strings, then
     * two bytes. Changing the order on one side only scrambles the values. Any nonzero byte reads
     * as true.
     */
    protected ConsultationDoctor(Parcel in) {
        type = in.readInt();
        im_id = in.readString();
        name = in.readString();
        avatar = in.readString();
        mute = in.readByte() != 0;
        camera_state = in.readByte() != 0;
    }

    public static final Creator<ConsultationDoctor> CREATOR = new Creator<ConsultationDoctor>() {
        @Override
        public ConsultationDoctor createFromParcel(Parcel in) {
            return new ConsultationDoctor(in);
        }

        @Override
        public ConsultationDoctor[] newArray(int size) {
            return new ConsultationDoctor[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(im_id);
        dest.writeString(name);
        dest.writeString(avatar);
        // Each boolean is written as one byte, 1 or 0, to match the byte reads in the parcel
        // constructor.
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeByte((byte) (camera_state ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getIm_id() {
        return im_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isCamera_state() {
        return camera_state;
    }

    public void setCamera_state(boolean camera_state) {
        this.camera_state = camera_state;
    }
}
