/*
 * Reply whose data holds a list of PlayInfoBean entries, each with its own id, begin_time and
 * live_broadcast_url.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

import java.util.List;

/**
 * 正在直播的行程列表
 */
public class LivesPlayingEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PlayInfoBean> play_info;

        public List<PlayInfoBean> getPlay_info() {
            return play_info;
        }
    }
}
