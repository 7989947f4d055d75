/*
 * Parcelable holder of four strings, so the item can travel between components inside an intent.
 * The Parcel constructor reads the fields in the exact order that writeToParcel writes them.
 */
package com.ixmetra.passionfruit.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页中选择的行程：行程 id、日期、播放地址与状态
 */
public class SimpleWebViewAlertBean implements Parcelable {

    private String schedule_id;
    private String day;
    private String url;
    private String state;

    public SimpleWebViewAlertBean(String schedule_id, String day, String url, String state) {
        this.schedule_id = schedule_id;
        this.day = day;
        this.url = url;
        this.state = state;
    }

    /**
     * Field order here must match writeToParcel; reordering either side swaps values on the
     * receiving end.
     */
    protected SimpleWebViewAlertBean(Parcel in) {
        schedule_id = in.readString();
        day = in.readString();
        url = in.readString();
        state = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays when unparceling.
     */
    public static final Creator<SimpleWebViewAlertBean> CREATOR = new Creator<SimpleWebViewAlertBean>() {
        @Override
        public SimpleWebViewAlertBean createFromParcel(Parcel in) {
            return new SimpleWebViewAlertBean(in);
        }

        @Override
        public SimpleWebViewAlertBean[] newArray(int size) {
            return new SimpleWebViewAlertBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schedule_id);
        dest.writeString(day);
        dest.writeString(url);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public String getDay() {
        return day;
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }
}
