/*
 * Paged schedule reply: data holds the LiveScheduleBean items of one page, and pages holds the
 * total page count.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

import java.util.List;

/**
 * 行程分页列表
 */
public class LiveScheduleEntity extends BaseEntity {

    private List<LiveScheduleBean> data;
    private int pages;

    public List<LiveScheduleBean> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }
}
