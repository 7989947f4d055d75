/*
 * Reply whose data wraps a single int count; the value is nested under data rather than at the top
 * level.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

/**
 * 会议统计：观看人数
 */
public class SignEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
