/*
 * Robolectric tests drive the mine tab of MainActivity and the screens it opens, by clicking views
 * or calling activity methods directly. They then check toasts, started intents, the stored login
 * (PreferencesWrapper and the LitePal UserBean table) and what the fake server received. Several
 * tests sign a user in with loginAs before reaching the tab through openMine, so the tab is drawn
 * for that user. Server replies and IM callbacks arrive later on the main looper, so waitFor,
 * waitForToast or idle run before the asserts. FarSide reports the IM account the app logged in
 * with and lets a test push online-status changes such as a kickout.
 */
package com.ixmetra.passionfruit.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmetra.passionfruit.AppTestCase;
import com.ixmetra.passionfruit.MainActivity;
import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.activity.CMCHASimpleWebViewActivity;
import com.ixmetra.passionfruit.base.ShowBigImage;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.live.activity.LiveActivity;
import com.ixmetra.passionfruit.mine.entity.UserBean;
import com.ixmetra.passionfruit.mine.entity.UserEntity;
import com.ixmetra.passionfruit.network.RequestCallback;
import com.netease.nimlib.sdk.FarSide;
import com.netease.nimlib.sdk.StatusCode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MineTest extends AppTestCase {

    /**
     * Leaves MainActivity on the mine tab by clicking tv_mine; where loginAs runs after this, the
     * tests reshow or refresh before reading the tab.
     */
    private MainActivity openMine() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_mine);
        return main;
    }

    /**
     * Reads a TextView or EditText (EditText extends TextView) by id as a String; a view of any
     * other type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginChecksInputThenSignsInAndMineShowsTheUser() throws Exception {
        MainActivity main = openMine();
        assertEquals("登录注册", text(main, R.id.tv_name));
        click(main, R.id.civ_avatar);
        LoginActivity login = launchNext(main, LoginActivity.class);

        // The checks run in order: phone present, phone format, password present. Each toast names
        // only the first check that fails: an empty phone, then the 7-digit 1380000, then a valid
        // 11-digit number with no password.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1380000");
        login.onLoginClicked();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000001");
        login.onLoginClicked();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "wrong");
        login.onLoginClicked();
        // A wrong password passes the local checks and fails on the server reply, which arrives
        // later, so the toast is awaited rather than read at once.
        waitForToast("密码错误");
        assertFalse(PreferencesWrapper.isLogin());

        type(login, R.id.et_pwd, "123456");
        login.onLoginClicked();
        // LoginActivity finishes only after the server reply and the IM login callback, both
        // asynchronous, have run.
        waitFor(login::isFinishing);
        assertTrue(PreferencesWrapper.isLogin());
        // The IM account is ca followed by the mobile number, here ca13800000001.
        assertEquals("ca13800000001", FarSide.loggedInAccount());
        assertEquals("13800000001", PreferencesWrapper.getUserBeanMine().getMobile());
        reshow(main);
        // Read after reshow brings MainActivity back to the front. The masked name keeps the first
        // three and last four digits, 138 + **** + 0001, then adds 用户.
        assertEquals("138****0001用户", text(main, R.id.tv_name));
        assertEquals("认证通过", text(main, R.id.tv_prompt_audit_state));
    }

    @Test
    public void pullToRefreshReplacesTheStoredUserOnlyWhenLoggedIn() throws Exception {
        MainActivity main = openMine();
        SmartRefreshLayout refresh = main.findViewById(R.id.rl_mine);
        // While logged out, autoRefresh ends at once, so the layout is not refreshing even without
        // a wait.
        refresh.autoRefresh();
        assertFalse(refresh.isRefreshing());

        loginAs("1");
        // Editing the fake server's first user after loginAs makes the refreshed name differ from
        // the stored one, so the checks below prove the data came from this refresh.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("name", "王医生");
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("王医生", text(main, R.id.tv_name));
        List<UserBean> rows = LitePal.findAll(UserBean.class);
        // One row, not two: the refresh replaces the stored UserBean instead of adding a second
        // one.
        assertEquals(1, rows.size());
        assertEquals("王医生", rows.get(0).getName());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // Users 2 and 1 take different branches on the avatar click: user 2 gets the one-image
        // viewer, user 1 the personal info screen.
        loginAs("2");
        MainActivity main = openMine();
        click(main, R.id.civ_avatar);
        ShowBigImage big = launchNext(main, ShowBigImage.class);
        assertEquals(1, ((LinearLayout) big.findViewById(R.id.ll_images)).getChildCount());

        loginAs("1");
        reshow(main);
        click(main, R.id.civ_avatar);
        PersonInfoActivity info = launchNext(main, PersonInfoActivity.class);
        assertEquals("13800000001", text(info, R.id.tv_mobile));
        click(info, R.id.ll_career);
        Intent career = shadowOf(info).getNextStartedActivity();
        assertEquals(CareerChooseActivity.class.getName(), career.getComponent().getClassName());
        // The default of true makes the assertion also fail when the extra is missing.
        assertFalse(career.getBooleanExtra("PARAM_FROM_REGISTER", true));

        click(main, R.id.ll_collected);
        CollectedActivity collected = launchNext(main, CollectedActivity.class);
        RecyclerView list = collected.findViewById(R.id.rv_live);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls; 480 by 800 only has to fit the one
        // row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent live = shadowOf(collected).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("4", live.getStringExtra("PARAM_LIVE_ID"));

        click(main, R.id.ll_about);
        CMCHASimpleWebViewActivity about = launchNext(main, CMCHASimpleWebViewActivity.class);
        WebView web = about.findViewById(R.id.web_view);
        // server.url() is joined to the path with no separator, so it must end in a slash.
        assertEquals(server.url() + "api/v1/normal/common/about", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void suggestionNeedsTextAndReachesTheServer() throws Exception {
        MainActivity main = openMine();
        click(main, R.id.ll_suggestion);
        SuggestionCommitActivity suggestion = launchNext(main, SuggestionCommitActivity.class);
        // An empty suggestion is refused with a toast before any request is made; commit() is then
        // called directly once the form is filled.
        click(suggestion, R.id.tv_commit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(suggestion, R.id.et_content, "希望增加回放下载");
        suggestion.commit();
        waitFor(suggestion::isFinishing);
        // The content is read back from the first request the server recorded for this path.
        assertEquals("希望增加回放下载", server.requests("api/v1/normal/user/add_suggestion").get(0).get("content"));
    }

    @Test
    public void logoutClearsLoginAndMineShowsLoginAgain() throws Exception {
        loginAs("1");
        assertEquals("ca13800000001", FarSide.loggedInAccount());
        MainActivity main = openMine();
        assertEquals("138****0001用户", text(main, R.id.tv_name));
        click(main, R.id.ll_setting);
        SettingActivity setting = launchNext(main, SettingActivity.class);
        click(setting, R.id.tv_logout);
        // No wait is needed: the logout click finishes SettingActivity and clears the stored
        // login, the user and the IM account before it returns.
        assertTrue(setting.isFinishing());
        assertFalse(PreferencesWrapper.isLogin());
        assertNull(PreferencesWrapper.getUserBeanMine());
        assertNull(FarSide.loggedInAccount());
        // MainActivity was not reshown, so the logout itself updates the tab.
        assertEquals("登录注册", text(main, R.id.tv_name));
    }

    @Test
    public void careerChoiceCompletesInfoAndClosesTheChooser() throws Exception {
        loginAs("1");
        // PARAM_FROM_REGISTER false is the value PersonInfoActivity sends. Finishing
        // CompleteInfoActivity on this path also finishes the chooser.
        Intent intent = new Intent().putExtra("PARAM_FROM_REGISTER", false);
        CareerChooseActivity chooser = launch(CareerChooseActivity.class, intent);
        click(chooser, R.id.iv_medical_practitioner);
        CompleteInfoActivity complete = launchNext(chooser, CompleteInfoActivity.class);
        assertEquals("医技/药护人员", text(complete, R.id.tv_career));
        type(complete, R.id.et_name, "张医生");
        type(complete, R.id.et_hospital, "协和医院");
        complete.submit();
        waitFor(complete::isFinishing);
        assertTrue(chooser.isFinishing());
        // The medical practitioner choice is sent as career 2, and the stored user takes the
        // submitted name and hospital.
        assertEquals("2", server.requests("api/v1/right/user/complete_info").get(0).get("career"));
        UserBean stored = PreferencesWrapper.getUserBeanMine();
        assertEquals("张医生", stored.getName());
        assertEquals("协和医院", stored.getHospital());

        // With PARAM_FROM_REGISTER true and the doctor choice, the form opens with an empty name
        // field and the 医生 label.
        CareerChooseActivity fromRegister = launch(CareerChooseActivity.class, new Intent().putExtra("PARAM_FROM_REGISTER", true));
        click(fromRegister, R.id.iv_doctor);
        CompleteInfoActivity empty = launchNext(fromRegister, CompleteInfoActivity.class);
        assertEquals("", text(empty, R.id.et_name));
        assertEquals("医生", text(empty, R.id.tv_career));
    }

    @Test
    public void kickoutLogsOutAndClosesOtherScreensWhileOtherStatusesOnlyToast() throws Exception {
        loginAs("1");
        MainActivity main = openMine();
        // A second screen is opened so the test can show that a kickout finishes other activities
        // but keeps MainActivity.
        SettingActivity other = launch(SettingActivity.class);

        FarSide.setOnlineStatus(StatusCode.PWD_ERROR);
        // Status changes reach the app through the main looper, so idle runs them before the toast
        // is read.
        idle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        FarSide.setOnlineStatus(StatusCode.FORBIDDEN);
        idle();
        // FORBIDDEN gets a generic toast with the status number appended, here its getValue() of
        // 3. PWD_ERROR has its own text, and neither status clears the app's login.
        assertEquals("登录异常" + StatusCode.FORBIDDEN.getValue(), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesWrapper.isLogin());

        FarSide.setOnlineStatus(StatusCode.KICKOUT);
        idle();
        // KICKOUT alone logs the app out, shows a dialog with the kickout message, resets the tab
        // and closes the other screens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号被移动端踢出下线，请注意账号信息安全",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(PreferencesWrapper.isLogin());
        assertEquals("登录注册", text(main, R.id.tv_name));
        assertTrue(other.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void silentLoginAndLoginSuccessCallTheCallerBack() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        final List<String> calls = new ArrayList<>();
        // Each outcome is recorded as a string, so the test can check both the order and the count
        // of callbacks.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                calls.add("success");
            }

            @Override
            public boolean onFailure(int code, String message) {
                calls.add("failure " + code);
                return true;
            }
        };
        // A bad token makes loginSilent report failure with code -1 and leaves the app logged out.
        login.loginSilent("1", "bad-token", callback);
        waitFor(() -> calls.size() == 1);
        assertEquals("failure -1", calls.get(0));
        assertFalse(PreferencesWrapper.isLogin());

        login.loginSilent("1", "tok-1", callback);
        waitFor(() -> calls.size() == 2);
        assertEquals("success", calls.get(1));
        assertTrue(PreferencesWrapper.isLogin());
        assertEquals("ca13800000001", PreferencesWrapper.getImIdMine());
        // Unlike a login from the form, loginSilent keeps LoginActivity open; it stores the IM id
        // ca13800000001 and reports success.
        assertFalse(login.isFinishing());

        // This is a success answer whose im_token is empty. The IM login rejects an empty token
        // with code 302, which reaches the callback as failure 302, along with the 帐号或密码错误 toast.
        JsonObject data = new JsonObject();
        data.addProperty("im_account", "ca13800000002");
        data.addProperty("im_token", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        answer.add("data", data);
        login.loginSuccess(new com.google.gson.Gson().fromJson(answer, UserEntity.class), callback);
        waitFor(() -> calls.size() == 3);
        assertEquals("failure 302", calls.get(2));
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
