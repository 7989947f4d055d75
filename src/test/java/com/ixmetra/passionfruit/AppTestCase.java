package com.ixmetra.passionfruit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.mine.entity.UserBean;
import com.ixmetra.passionfruit.nicevideoplayer.NiceVideoPlayerManager;
import com.ixmetra.passionfruit.request.HttpApi;
import com.netease.nimlib.sdk.FarSide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Each test gets a fresh stand-in server (seed data) and a fresh IM stand-in; activities it starts are
 * destroyed afterwards so that nothing stays registered on EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpApi.KEY_HOST, server.url());
        FarSide.reset();
    }

    @After
    public void stopAll() {
        idle(); // lets ButterKnife re-enable clicks, which all its click listeners share
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        NiceVideoPlayerManager.getInstance().releaseNiceVideoPlayer();
        server.stop();
    }

    protected <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> clazz) {
        return launch(clazz, null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) return (ActivityController<T>) controller;
        }
        return null;
    }

    /** Brings the activity to the front again, as coming back from another screen does. */
    protected void reshow(Activity activity) {
        controller(activity).pause().resume();
    }

    /** The next activity the given one asked for, skipping permission requests; null when none. */
    protected static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Starts the next activity the given one asked for, as the system would. */
    protected <T extends Activity> T launchNext(Activity from, Class<T> clazz) {
        Intent intent = nextStarted(from);
        assertTrue("expected " + clazz.getSimpleName() + " but got " + intent,
                intent != null && clazz.getName().equals(intent.getComponent().getClassName()));
        return launch(clazz, intent);
    }

    /** Clicks the view with the given id; then idles, as ButterKnife ignores clicks until it has. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores a logged-in user as a successful login does. */
    protected void loginAs(String userId) {
        UserBean user = null;
        for (Object u : server.data().getAsJsonArray("users")) {
            UserBean bean = new Gson().fromJson(u.toString(), UserBean.class);
            if (bean.getUser_id().equals(userId)) user = bean;
        }
        PreferencesWrapper.setUserBeanMine(user);
        PreferencesWrapper.loginSave(true, user.getUser_id(), user.getIm_account(), user.getToken(),
                user.getName(), user.getMobile(), "123456");
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getIm_account(), user.getIm_token()));
    }
}
