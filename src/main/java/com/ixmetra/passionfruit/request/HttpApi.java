/*
 * Resolves request URLs against a host read from the api.host system property on every call, so
 * setting the property at run time redirects later requests.
 */
package com.ixmetra.passionfruit.request;

/**
 * 接口地址。服务器地址由系统属性 api.host 设置，默认指向本机
 */
public class HttpApi {

    public static final String KEY_HOST = "api.host";
    private static final String DEFAULT_HOST = "http://localhost:8090/";

    public static String getHost() {
        return System.getProperty(KEY_HOST, DEFAULT_HOST);
    }

    public static String getUrlWithHost(String path) {
        return getHost() + path;
    }
}
