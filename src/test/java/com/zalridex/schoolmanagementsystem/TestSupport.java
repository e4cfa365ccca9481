package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.Network.model.DataResponse;
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

/**
 * Base of the screen tests: a fresh school server stand-in on a free port for each test, the app
 * pointed at it, and helpers to sign in and to wait for the server's answers on the main thread.
 */
public abstract class TestSupport {
    /**
     * "number:password"; split on every ":", so neither part may contain a colon.
     */
    public static final String ADMIN = "9000000001:admin123";
    public static final String TEACHER = "9000000002:teacher123";
    public static final String STUDENT = "9000000003:student123";
    public static final String STUDENT2 = "9000000004:student456";

    protected SchoolServer server;
    protected Context context;

    @Before
    public void startServer() {
        // Port 0 takes a free port; a fresh server per test resets the data, e.g. five materials
        // in folder 1.
        server = SchoolServer.start(0);
        // Static links, so they must be set before any activity or service call is built.
        Links.server_url = server.url();
        Links.store_url = server.url() + "store/apps/details";
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in through the server and stores the session as the sign-in screen does. */
    protected SignInDatum signIn(String user) throws Exception {
        String[] pair = user.split(":");
        DataResponse<SignInDatum> answer = ServiceCall.callSignIn(context, pair[0], pair[1]).execute().body();
        SignInDatum d = answer.getData();
        // commit writes synchronously, so the session is in place before the next activity reads
        // it.
        context.getSharedPreferences("School App", Context.MODE_PRIVATE).edit()
                .putString("FullName", d.getFullName()).putString("ContactNumber", d.getContactNumber())
                .putString("Photo", d.getPhoto()).putString("Auth_ID", d.getAuthId())
                .putString("Auth_Token", d.getAuthToken()).putString("Ins_id", d.getInsId())
                .putString("User_Type", d.getUserType()).putString("Is_Login", "True").commit();
        return d;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Every text shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.add("[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
