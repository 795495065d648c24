/*
 * Drives MainActivity under Robolectric from the space-separated tokens of the taps system
 * property, printing each token, any toast or dialog that is new after it, and whether the
 * activity is finishing. serve starts the sign-in HTTP server on a loopback port and points the
 * AppUtil.SERVER_URL property at it, so it must run before any step that sends a request. steps
 * hands each token to step, then pumps the main looper. A token is "back", "ok" or "cancel" with
 * an optional "=value" for the latest dialog's view, or a view id name that is clicked or, with
 * "=text", typed into. MainActivityTest reuses serve, steps and dialog.
 */
package com.lanneza.third.fx.mohe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.hzwx.fx.sdk.core.utils.AppUtil;
import com.hzwx.fx.sdk.server.SignInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** The start: does the host's part for MainActivity, taking the steps of -Dtaps (see README). */
@RunWith(RobolectricTestRunner.class)
public class Demo {

    /** Starts the sign-in server stand-in and points the app's server calls at it. */
    static HttpServer serve(String gameSecret) throws IOException {
        HttpServer server = SignInServer.start(gameSecret);
        // The property is global to the JVM, so a later serve call, as in a test that restarts the
        // server, sends every later request to the new port.
        System.setProperty(AppUtil.SERVER_URL, "http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Each step is followed by the main looper's tasks, waiting briefly for HTTP replies. */
    static void steps(Activity activity, String... steps) throws InterruptedException {
        for (String step : steps) {
            step(activity, step);
            // Twenty rounds of 25 ms give about half a second for work posted to the main looper
            // from other threads, such as HTTP replies, to arrive. idle() runs only tasks already
            // queued, so without the sleeps a late reply would wait until the next step.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void step(Activity activity, String step) {
        // The limit of 2 keeps any later '=' in the value: "ok=a=b" gives "ok" and "a=b". A token
        // with no '=' gives one part, which separates a plain click from typing.
        String[] parts = step.split("=", 2);
        // This is the last dialog shown, even if it is already dismissed. It is null if none was
        // ever shown, and an ok or cancel step then fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (parts[0].equals("ok") || parts[0].equals("cancel")) {
            // The view here is the one set on the dialog's builder. A Spinner gets a position, so
            // "ok=x" throws NumberFormatException. Any other view must be a TextView or the cast
            // fails.
            View field = shadowOf(dialog).getView();
            if (parts.length > 1 && field instanceof Spinner) {
                ((Spinner) field).setSelection(Integer.parseInt(parts[1]));
            } else if (parts.length > 1) {
                ((TextView) field).setText(parts[1]);
            }
            // Clicking runs the button's listener, which may read the field, so the value must be
            // written first.
            dialog.getButton(parts[0].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            // getIdentifier looks the token up as an id name in the app's package and returns 0
            // for an unknown name.
            View view = activity.findViewById(activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
            if (parts.length > 1) {
                ((TextView) view).setText(parts[1]);
            } else {
                view.performClick();
            }
        }
    }

    /**
     * Joins title and message with one space, as in "平台提示 当前平台配置：平台正式环境". A missing title prints
     * as "null".
     */
    static String dialog() {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return dialog.getTitle() + " " + dialog.getMessage();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // The server checks signs with the FX_GAME_SECRET value from the app's manifest metadata.
        HttpServer server = serve(AppUtil.getMetaData(RuntimeEnvironment.getApplication(), "FX_GAME_SECRET", null));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // These hold the last toast and dialog seen. They are compared by identity, so each is
        // printed once, when a newer one appears.
        Object toast = null, dialog = null;
        // A missing or empty property gives one empty token. The loop still runs once, printing
        // what start showed without taking a step. Doubled spaces give empty tokens, which are
        // skipped the same way.
        for (String step : System.getProperty("taps", "").split(" ")) {
            if (!step.isEmpty()) {
                System.out.println("> " + step);
                steps(activity, step);
                // The extra simulated second runs main-looper tasks posted with a delay, which
                // idle() inside steps does not reach.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + dialog());
            }
            if (activity.isFinishing()) {
                System.out.println("MainActivity finishing: the app is closed");
            }
        }
        // A step that throws skips this, leaving the server listening until the JVM exits.
        server.stop(0);
    }
}
