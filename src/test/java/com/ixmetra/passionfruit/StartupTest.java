/*
 * Robolectric tests of what MainActivity does at start. They cover the version check against the
 * local test server, the update dialog, and the download and failure cases. They also cover the
 * repeating meeting-sign request that waits for the phone-state permission, and the
 * press-back-twice exit that also stops that request. The update tests route HTTP through the
 * server with JVM proxy properties, which clearProxy resets after each test, and edits to
 * server.data() change what the server answers.
 */
package com.ixmetra.passionfruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vector.update_app.UpdateAppManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class StartupTest extends AppTestCase {

    /**
     * Path of the meeting-sign request, used to count how many sign requests reached the server.
     */
    private static final String SIGN = "api/v1/normal/meeting/sign";

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Starts MainActivity with the update host pointed at the stand-in server; returns the update dialog. */
    private DialogFragment startWithUpdateCheck() throws Exception {
        // The standard http.proxyHost and http.proxyPort properties make HTTP clients that follow
        // the JVM's default proxy settings send every plain HTTP request to the local server,
        // whatever host name the app asks for.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        MainActivity main = launch(MainActivity.class);
        // The update check ends either by fetching the apk or by showing a toast, as in the
        // no-version case. Either event ends the wait.
        waitFor(() -> !server.requests("uploads/appfile/remoteAr.apk").isEmpty() || ShadowToast.shownToastCount() > 0);
        // A further 100 ms of looper time lets a dialog fragment posted after the response be
        // attached before the lookup. When no dialog is shown, the lookup returns null, which the
        // no-update cases assert.
        idleFor(100);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update_app");
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. It returns the
     * first match in child order, or null. The loop never runs for a leaf view because the
     * ViewGroup check fails.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void updateCheckShowsTheNewVersionAndDownloadsIt() throws Exception {
        DialogFragment dialog = startWithUpdateCheck();
        // The first version request is expected to report the app's own version name in its
        // app_version parameter.
        assertEquals("1.0.0", server.requests("api/v1/normal/appversion/get_version_info").get(0).get("app_version"));
        View content = dialog.getDialog().getWindow().getDecorView();
        assertTrue(dialog.isCancelable());
        assertTrue(withText(content, "是否升级到1.1.0版本？").isShown());
        assertTrue(withText(content, "1. 修复已知问题\n2. 优化直播体验").isShown());
        withText(content, "升级").performClick();
        // The download runs after the upgrade button is tapped. Equal lengths between the received
        // file and the file the server serves show that the whole apk arrived.
        waitFor(() -> UpdateAppManager.getDownloadedFile() != null);
        File apk = UpdateAppManager.getDownloadedFile();
        assertEquals("passionfruit-1.1.0.apk", apk.getName());
        assertEquals(new File("stubs/server/uploads/appfile/passionfruit-1.1.0.apk").length(), apk.length());
    }

    @Test
    public void forcedNoNewerAndFailedUpdateChecks() throws Exception {
        // is_force is set as the string "1"; a forced update must give a dialog that cannot be
        // cancelled.
        server.data().getAsJsonObject("version").addProperty("is_force", "1");
        assertFalse(startWithUpdateCheck().isCancelable());

        // With buildValue 1 the server offers nothing newer, so no update dialog appears.
        server.data().getAsJsonObject("version").addProperty("buildValue", 1);
        assertNull(startWithUpdateCheck());
        assertEquals(1, server.requests("uploads/appfile/remoteAr.apk").size());

        // Without a version object the check fails, and the app is expected to toast that there is
        // no version information.
        server.data().remove("version");
        assertNull(startWithUpdateCheck());
        assertEquals("暂无版本信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meetingSignNeedsPhoneStateAndRepeatsSilently() throws Exception {
        // Without READ_PHONE_STATE no sign request is sent, even after 3 s.
        launch(MainActivity.class);
        idleFor(3000);
        assertTrue(server.requests(SIGN).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once the permission is granted, the test expects one sign request after 60 s of looper
        // time and a second after another 60 s.
        idleFor(60000);
        waitFor(() -> server.requests(SIGN).size() == 1);
        idleFor(60000);
        waitFor(() -> server.requests(SIGN).size() == 2);

        // With the server stopped, the next sign attempt fails. An unchanged toast count shows
        // that the failure stays silent.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        idleFor(60000);
        // The real-time sleep gives any network call running in the background time to fail before
        // idle() runs the main-looper work that follows it.
        Thread.sleep(300);
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndStopsTheSign() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = launch(MainActivity.class);
        idleFor(3000); // a device has been up for longer than the two seconds
        waitFor(() -> server.requests(SIGN).size() == 1);
        // The first back press only warns with the press-again toast.
        main.onBackPressed();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        // 2500 ms is past the two-second window, so this press counts as a new first press and the
        // activity keeps running.
        idleFor(2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // 1000 ms after the previous press is inside the window, so this press finishes the
        // activity.
        idleFor(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // After destroy, 120 s of looper time would cover two more sign intervals if the repeat
        // were still running. A count still at one shows that it stopped with the activity.
        controller(main).pause().stop().destroy();
        idleFor(120000);
        Thread.sleep(300);
        assertEquals(1, server.requests(SIGN).size());
    }
}
