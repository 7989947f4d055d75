/*
 * Envelope extended by response models such as VersionEntiry.
 */
package com.ixmetra.passionfruit.base;

/**
 * 接口返回的基础结构：success 为 1 表示成功，errormsg 为提示信息
 */
public class BaseEntity {

    private int success;
    private String errormsg;

    public boolean isSuccess() {
        // Any value but 1, including the default 0 when the field is absent, counts as failure.
        return success == 1;
    }

    public int getSuccess() {
        return success;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
