/*
 * Runs the app as one test: prints the server address, opens the package's launcher activity and
 * prints every text on it. When the signin property is given, its two parts split at ":" are typed
 * as contact and password, sign in is clicked, and the next started screen, or the same screen if
 * none started, is opened and printed.
 */
package com.zalridex.schoolmanagementsystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (README): the server stand-in and the manifest's launcher activity in
 * Robolectric; prints what the first screen shows, and with -Dsignin=contact:password signs in
 * and prints the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends TestSupport {
    @Test
    public void start() throws Exception {
        System.out.println("School server stand-in at " + server.url());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = show(launch);
        String signin = System.getProperty("signin");
        if (signin == null) return;
        ((EditText) first.findViewById(R.id.et_contact_number)).setText(signin.split(":")[0]);
        ((EditText) first.findViewById(R.id.et_password)).setText(signin.split(":")[1]);
        first.findViewById(R.id.btn_signin).performClick();
        // Waits until the screen finishes or shows more than five texts, such as after an error
        // message appears.
        waitFor(() -> first.isFinishing() || texts(first.getWindow().getDecorView()).size() > 5);
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next == null) show(first);
        else show(next);
    }

    /**
     * Builds the activity named by the intent's explicit component and passes the intent so its
     * extras reach the screen.
     */
    private Activity show(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        return show(activity);
    }

    private Activity show(Activity activity) {
        // The 1.5-second deadline gives the screen's asynchronous loads time to fill it before its
        // texts are printed.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println("  " + text);
        return activity;
    }
}
