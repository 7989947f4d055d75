/*
 * Reply whose data holds the room state as a string code, compared as text rather than as a
 * number, together with the create_im_id string.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

/**
 * 会诊房间状态
 */
public class RoomStateEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 0 未开始 1 进行中 2 已结束
        private String state;
        private String create_im_id;

        public String getState() {
            return state;
        }

        public String getCreate_im_id() {
            return create_im_id;
        }
    }
}
