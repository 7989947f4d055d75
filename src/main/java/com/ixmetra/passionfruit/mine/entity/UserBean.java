/*
 * Holds the logged-in user's profile and session values, all as strings with read-only getters.
 * Extending LitePalSupport lets LitePal store it as a database row. Gson reads and writes it by
 * these field names, as UserEntity's data and as CompleteInfoActivity's intent extra.
 */
package com.ixmetra.passionfruit.mine.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 用户信息，登录后保存在本地数据库（只存一条）
 */
public class UserBean extends LitePalSupport {

    /**
     * No setters are declared; values are filled by reflection-based readers such as Gson.
     */
    private String user_id;
    private String token;
    private String mobile;
    private String name;
    private String avatar;
    // 认证状态（0 未认证  1 认证中  2认证失败 3 认证通过）
    private String audit_state;
    private String im_account;
    private String im_token;
    // 1 医生 2 医技/药护人员
    private String career;
    private String hospital;
    private String department;
    private String title;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public String getIm_account() {
        return im_account;
    }

    public String getIm_token() {
        return im_token;
    }

    public String getCareer() {
        return career;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }
}
