package com.ixmetra.passionfruit.network;

/**
 * 网络请求回调
 */
public interface RequestCallback {

    void onSuccess(Object o);

    /**
     * @return true 表示已处理；false 由调用方提示错误信息
     */
    boolean onFailure(int code, String message);
}
