/*
 * Status reply whose data wraps a single int status, kept as a number, unlike the string state
 * codes elsewhere.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

/**
 * 直播状态
 */
public class LiveStatusEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
