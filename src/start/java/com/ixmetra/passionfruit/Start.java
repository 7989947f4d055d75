/*
 * Runs the app's main screen under Robolectric against a local StandInServer and records what it
 * shows. The server's URL becomes the api.host property and its port the HTTP proxy, so HttpApi
 * requests and other plain HTTP calls reach it. MainActivity is set up, the main looper is pumped
 * until the live list has items and then for a settling period, and the decor view is drawn to a
 * PNG. The visible, non-empty texts of the window and of any showing dialog are printed.
 */
package com.ixmetra.passionfruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmetra.passionfruit.request.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command: starts the stand-in server, launches MainActivity under Robolectric, writes a
 * PNG of the screen it shows (target/main-screen.png) and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The port comes from the port system property, 8090 when unset, which matches the port of
        // HttpApi's default host.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 8090));
        // Must be set before MainActivity starts, since HttpApi reads the property on every
        // request.
        System.setProperty(HttpApi.KEY_HOST, server.url());
        // the update check's fixed host is reached through this machine's stand-in server
        System.setProperty("http.proxyHost", "127.0.0.1");
        // OkHttp uses the JVM's default proxy selector when no proxy is configured, and that
        // selector reads these two properties.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.out.println("Stand-in server: " + server.url());

        // setup runs create, start, postCreate, resume and visible, so the screen is laid out
        // before the loops below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_live);
        // Up to 500 rounds of about 10 ms, roughly 5 s, for HTTP answers from OkHttp threads to
        // post back and fill the list; the loop also ends, without failing, if the list stays
        // empty.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A further 100 rounds, about 1 s, so work queued after the first answers also runs before
        // drawing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View root = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out size, which exists only because setup completed
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        System.out.println("Texts on " + activity.getClass().getSimpleName() + ":");
        printTexts(root);
        // Only the latest dialog is checked; earlier dialogs still showing are not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Texts on the dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Depth-first in child order, so texts print in view-tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
