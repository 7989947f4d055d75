/*
 * data is one page of LiveDetailBean rows. LiveFragment appends it to mLives and passes pages to
 * setRefreshLayoutFinish.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

import java.util.List;

/**
 * 会议分页列表
 */
public class LiveListEntity extends BaseEntity {

    private List<LiveDetailBean> data;
    private int pages;

    public List<LiveDetailBean> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }
}
