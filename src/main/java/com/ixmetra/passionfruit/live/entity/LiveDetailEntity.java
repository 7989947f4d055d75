/*
 * Detail reply wrapper whose data field holds a single LiveDetailBean.
 */
package com.ixmetra.passionfruit.live.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

public class LiveDetailEntity extends BaseEntity {

    private LiveDetailBean data;

    public LiveDetailBean getData() {
        return data;
    }
}
