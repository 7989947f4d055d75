/*
 * Response wrapper whose data field carries the UserBean returned together with BaseEntity's
 * status fields.
 */
package com.ixmetra.passionfruit.mine.entity;

import com.ixmetra.passionfruit.base.BaseEntity;

public class UserEntity extends BaseEntity {

    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
