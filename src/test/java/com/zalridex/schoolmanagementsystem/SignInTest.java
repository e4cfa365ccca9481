/*
 * Robolectric tests of the sign-in screen against the test server: a correct student login saves
 * the session to the "School App" preferences and opens home, a wrong password shows the server's
 * message and goes nowhere, empty fields raise errors without a request, and a stored session
 * skips the form. typeAndSend fills both fields and clicks sign in on a fresh screen; tests that
 * involve a server reply then wait, while local validation is asserted at once.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeTotalActivity;
import com.zalridex.schoolmanagementsystem.User.Total.SignInT_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends TestSupport {

    /**
     * A new activity is built on every call, so the second call in the empty-fields test checks a
     * fresh screen rather than the first one's leftover error.
     */
    private SignInT_Activity typeAndSend(String contact, String password) {
        SignInT_Activity activity = Robolectric.buildActivity(SignInT_Activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_contact_number)).setText(contact);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_signin).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        SignInT_Activity activity = typeAndSend("9000000003", "student123");
        // The screen finishes after starting home, so waiting for that ensures the reply was
        // handled before the intent and preferences are read.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeTotalActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = context.getSharedPreferences("School App", Context.MODE_PRIVATE);
        assertEquals("Asha Patel", prefs.getString("FullName", ""));
        assertEquals("4", prefs.getString("User_Type", ""));
        assertEquals("True", prefs.getString("Is_Login", ""));
        // The token comes from the server, so only its presence is checked.
        assertTrue(prefs.getString("Auth_Token", "").length() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        SignInT_Activity activity = typeAndSend("9000000003", "nope");
        // The message is awaited in any view text on the screen; once it shows, no next screen may
        // have been started.
        waitFor(() -> texts(activity.getWindow().getDecorView())
                .contains("Invalid contact number or password"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowAnErrorAndSendNothing() {
        // The error is asserted with no wait, so the check must happen on the click itself before
        // any request.
        SignInT_Activity activity = typeAndSend("", "student123");
        assertEquals(activity.getString(R.string.contact_number_error),
                ((EditText) activity.findViewById(R.id.et_contact_number)).getError());
        activity = typeAndSend("9000000003", "");
        assertEquals(activity.getString(R.string.password_error),
                ((EditText) activity.findViewById(R.id.et_password)).getError());
        // The loading layout not being visible shows the click with an empty password did not go
        // on to send.
        assertTrue(activity.findViewById(R.id.loading_layout).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aStoredSessionGoesStraightHome() throws Exception {
        // The session is stored before the screen is set up, so the redirect and finish already
        // happen during setup.
        signIn(TEACHER);
        ActivityController<SignInT_Activity> controller = Robolectric.buildActivity(SignInT_Activity.class).setup();
        assertEquals(HomeTotalActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
