/*
 * Keeps the login state and user fields in a private SharedPreferences file named passionfruit.
 * The current user's profile is kept as a single UserBean row through LitePal. init must run
 * before any other method, because every method except getUserBeanMine and setUserBeanMine, which
 * use only LitePal, reads sPreferences.
 */
package com.ixmetra.passionfruit.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmetra.passionfruit.mine.entity.UserBean;

import org.litepal.LitePal;

/**
 * 登录状态与本地保存的用户信息；会诊房间记录
 */
public class PreferencesWrapper {

    private static final String KEY_IS_LOGIN = "IS_LOGIN";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_IM_ACCOUNT = "IM_ACCOUNT";
    private static final String KEY_TOKEN = "TOKEN";
    private static final String KEY_NAME = "NAME";
    private static final String KEY_MOBILE = "MOBILE";
    private static final String KEY_PWD = "PWD";
    private static final String KEY_CONSULTATION_ROOM_ID = "CONSULTATION_ROOM_ID";
    private static final String KEY_NEED_LEAVE_CONSULTATION_ROOM = "NEED_LEAVE_CONSULTATION_ROOM";

    /**
     * Null until init runs; any read or edit before then throws NullPointerException.
     */
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("passionfruit", Context.MODE_PRIVATE);
    }

    public static void loginSave(boolean isLogin, String userId, String imAccount, String token,
                                 String name, String mobile, String pwd) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following isLogin or getToken already sees the new values.
        sPreferences.edit()
                .putBoolean(KEY_IS_LOGIN, isLogin)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_IM_ACCOUNT, imAccount)
                .putString(KEY_TOKEN, token)
                .putString(KEY_NAME, name)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_PWD, pwd)
                .apply();
    }

    /**
     * Clears the session keys but keeps NAME and MOBILE, then deletes every stored UserBean row.
     * After this, getUserBeanMine returns null until setUserBeanMine runs again.
     */
    public static void logoutSave() {
        sPreferences.edit()
                .putBoolean(KEY_IS_LOGIN, false)
                .remove(KEY_USER_ID)
                .remove(KEY_IM_ACCOUNT)
                .remove(KEY_TOKEN)
                .remove(KEY_PWD)
                .apply();
        LitePal.deleteAll(UserBean.class);
    }

    public static boolean isLogin() {
        return sPreferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public static String getUserId() {
        return sPreferences.getString(KEY_USER_ID, "");
    }

    public static String getToken() {
        return sPreferences.getString(KEY_TOKEN, "");
    }

    public static String getImIdMine() {
        return sPreferences.getString(KEY_IM_ACCOUNT, "");
    }

    public static UserBean getUserBeanMine() {
        return LitePal.findFirst(UserBean.class);
    }

    /**
     * Deletes all rows before saving, so only the newest profile remains and getUserBeanMine's
     * findFirst returns it.
     */
    public static void setUserBeanMine(UserBean userBean) {
        LitePal.deleteAll(UserBean.class);
        userBean.save();
    }

    public static String getConsultationRoomId() {
        return sPreferences.getString(KEY_CONSULTATION_ROOM_ID, "");
    }

    public static boolean isNeedLeaveConsultationRoom() {
        return sPreferences.getBoolean(KEY_NEED_LEAVE_CONSULTATION_ROOM, false);
    }

    /**
     * 进入会诊房间时记录，正常退出时清除；下次启动时据此离开未退出的房间
     */
    public static void setConsultationRoom(String roomId, boolean needLeave) {
        // Both keys are written in one edit, so the room id and the leave flag always change
        // together.
        sPreferences.edit()
                .putString(KEY_CONSULTATION_ROOM_ID, roomId)
                .putBoolean(KEY_NEED_LEAVE_CONSULTATION_ROOM, needLeave)
                .apply();
    }
}
