/*
 * Drives BatchClassTActivity against the test server as a student and as a teacher. It covers the
 * purchase button's label and target for free, bought and unbought batches in each module,
 * Razorpay checkout for an unbought batch, the payment callbacks and the loading view. open builds
 * the screen with an optional module extra and waits for the four seeded batches. row, label and
 * tap lay out the list, read a row's button text and click a view to capture the started intent.
 * assertOpens checks the extras a module screen receives.
 */
package com.zalridex.schoolmanagementsystem;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.Checkout;
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchClassTActivity;
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchStudentListActivity;
import com.zalridex.schoolmanagementsystem.Activity.Book.BookListActivity;
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.DailyQuizActivity;
import com.zalridex.schoolmanagementsystem.Activity.Live.GetLiveClassActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialTActivity;
import com.zalridex.schoolmanagementsystem.Activity.Test.TestListActivity;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum;
import com.zalridex.schoolmanagementsystem.Network.model.Subscirption.SubscriptionListDatum;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/** Seed: batch 1 free, 2 and 4 bought by the student, 3 paid (4500, list 6000) unbought. */
@RunWith(RobolectricTestRunner.class)
public class BatchClassTActivityTest extends TestSupport {
    /**
     * Parallel to SCREENS: module MODULES[i] is expected to open SCREENS[i], so modules 1 and 2
     * both lead to GetLiveClassActivity.
     */
    private static final String[] MODULES = {"1", "2", "3", "4", "5", "7"};
    private static final Class<?>[] SCREENS = {GetLiveClassActivity.class, GetLiveClassActivity.class, TestListActivity.class,
            BookListActivity.class, StudyMaterialTActivity.class, DailyQuizActivity.class};
    /**
     * BUY carries the 4500 offer price of unbought batch 3.
     */
    private static final String CHECKOUT = "com.razorpay.CheckoutActivity", BUY = "Buy Now for ₹ 4500/-";

    // no Play Services: Checkout's advertising-id AsyncTask would wait for this bind forever
    @Before
    public void noPlayServices() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    private ActivityController<BatchClassTActivity> open(String module) {
        Intent intent = new Intent(context, BatchClassTActivity.class);
        if (module != null) intent.putExtra("module_id", module);
        ActivityController<BatchClassTActivity> c = Robolectric.buildActivity(BatchClassTActivity.class, intent).setup();
        RecyclerView rv = c.get().findViewById(R.id.batch_rv);
        // The rows come from the server's answer after setup returns, so the test waits until all
        // four seeded batches are in the adapter.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        return c;
    }

    private static View row(BatchClassTActivity a, int i) {
        RecyclerView rv = a.findViewById(R.id.batch_rv);
        // The list is laid out at a fixed large size on every call so that all four rows are
        // bound, the same approach as in BatchAdaptersTest.
        rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(BatchClassTActivity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.btn_purchase)).getText().toString();
    }

    private static Intent tap(BatchClassTActivity a, int i, int id) {
        row(a, i).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // Checkout starts from a fragment
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String module, String batch, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(module, next.getStringExtra("Module_id"));
        assertEquals(batch, next.getStringExtra("Batch_id"));
        // "125".contains(module) is true for the single-digit modules 1, 2 and 5, which must also
        // carry Purchase_status true. For 3, 4 and 7 that extra is not checked.
        if ("125".contains(module)) assertEquals("true", next.getStringExtra("Purchase_status"));
    }

    private static boolean shows(BatchClassTActivity a, String text) {
        // Searches every text in the window, so messages shown outside the list are found too.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void studentRoutesFreeBoughtAndUnboughtInEachModule() throws Exception {
        signIn(STUDENT);
        // One extra pass beyond MODULES.length opens the screen with no module extra.
        for (int m = 0; m <= MODULES.length; m++) {
            String module = m < MODULES.length ? MODULES[m] : null; // null: the drawer's plain batch entry
            BatchClassTActivity a = open(module).get();
            // Free batch 1 reads View, bought batches 2 and 4 read Purchased, and unbought batch 3
            // offers Buy Now at its 4500 price.
            assertEquals(Arrays.asList("View", "Purchased", BUY, "Purchased"),
                    Arrays.asList(label(a, 0), label(a, 1), label(a, 2), label(a, 3)));
            // A student gets no student-list button.
            assertEquals(View.GONE, row(a, 0).findViewById(R.id.btn_student_list).getVisibility());
            // Without a module, tapping the free batch starts nothing.
            if (module == null) assertNull(tap(a, 0, R.id.btn_purchase));
            else {
                assertOpens(SCREENS[m], module, "1", tap(a, 0, R.id.btn_purchase));
                assertOpens(SCREENS[m], module, "2", tap(a, 1, R.id.btn_purchase));
            }
            // unbought: Razorpay's checkout, never the module's screen
            assertEquals(CHECKOUT, tap(a, 2, R.id.btn_purchase).getComponent().getClassName());
            Intent card = tap(a, 2, R.id.video_course_rel2);
            // Only module 5 opens its screen from an unbought batch's card, and it marks
            // Purchase_status false. Every other module starts nothing.
            if ("5".equals(module)) assertEquals("false", card.getStringExtra("Purchase_status"));
            else assertNull(card);
        }
    }

    @Test
    public void teacherOpensEveryBatchAndItsStudentList() throws Exception {
        signIn(TEACHER);
        for (int m = 0; m < MODULES.length; m++) {
            BatchClassTActivity a = open(MODULES[m]).get();
            // A teacher sees batch 3 as Purchased and opens it in each module, with no checkout.
            assertEquals("Purchased", label(a, 2));
            assertOpens(SCREENS[m], MODULES[m], "3", tap(a, 2, R.id.btn_purchase));
        }
        Intent students = tap(open(null).get(), 2, R.id.btn_student_list);
        assertEquals(BatchStudentListActivity.class.getName(), students.getComponent().getClassName());
        // Batch_Amount is 6000, the list price, not the 4500 offer shown to students.
        assertEquals("3|6000|yes", students.getStringExtra("Batch_id") + "|" + students.getStringExtra("Batch_Amount")
                + "|" + students.getStringExtra("Edit"));
    }

    @Test
    public void buyNowStartsRazorpayCheckoutAndTheBatchStaysUnbought() throws Exception {
        signIn(STUDENT);
        ActivityController<BatchClassTActivity> c = open("1");
        Intent checkout = tap(c.get(), 2, R.id.btn_purchase);
        assertEquals(CHECKOUT, checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // Razorpay amounts are in paise, so 4500 rupees becomes 450000. The notes carry batch id
        // 3.
        assertEquals("450000 INR 3 rzp_test_key", options.getInt("amount") + " " + options.getString("currency") + " "
                + options.getJSONObject("notes").getString("batch_id") + " " + options.getString("key"));
        // After the pause and resume, once the loading view is gone, the batch still offers Buy
        // Now because no payment was reported.
        c.pause().resume();
        waitFor(() -> c.get().findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(BUY, label(c.get(), 2));
    }

    @Test
    public void paymentSuccessRecordsThePurchaseAndReloads() throws Exception {
        SignInDatum me = signIn(STUDENT);
        // A second screen is left paused behind, to check that it picks up the purchase when it
        // resumes.
        ActivityController<BatchClassTActivity> behind = open("1").pause();
        BatchClassTActivity a = open("3").get();
        tap(a, 2, R.id.btn_purchase);
        server.markPaid("pay_TEST0001", "4500"); // stands for Razorpay's record of the completed payment
        // Calls the success callback directly, as Checkout would after a payment.
        a.onPaymentSuccess("pay_TEST0001");
        waitFor(() -> "Purchased".equals(label(a, 2)));
        assertTrue(shows(a, "Batch purchased"));
        List<SubscriptionListDatum> subs = ServiceCall.callGetSubscriptionList(context, me.getAuthId(), me.getAuthToken(),
                "4", me.getInsId()).execute().body().getData();
        assertEquals("4500 NEET Biology Crash Course", subs.get(2).getSubscriptionAmount() + " " + subs.get(2).getBatchName());
        // Batch 3 now opens module 3's TestListActivity instead of checkout.
        assertOpens(TestListActivity.class, "3", "3", tap(a, 2, R.id.btn_purchase));
        behind.resume();
        // The screen paused behind shows Purchased after it resumes.
        waitFor(() -> "Purchased".equals(label(behind.get(), 2)));
    }

    @Test
    public void paymentErrorOrRefusalShowsTheMessageAndNothingIsBought() throws Exception {
        signIn(STUDENT);
        BatchClassTActivity a = open("1").get();
        tap(a, 2, R.id.btn_purchase);
        // A cancelled payment only shows the checkout's message.
        a.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user");
        waitFor(() -> shows(a, "Payment cancelled by user"));
        a.onPaymentSuccess("pay_UNPAID01"); // a payment the stand-in does not hold as paid
        waitFor(() -> shows(a, "Payment not received"));
        a.onPaymentSuccess("pay_SEED0001"); // a seeded payment id
        waitFor(() -> shows(a, "Payment id already used"));
        // After the cancellation, the unreceived payment and the reused id, batch 3 is still
        // unbought.
        assertEquals(BUY, label(a, 2));
    }

    @Test
    public void loadingViewThenFailureOrTheServersRefusal() throws Exception {
        signIn(STUDENT);
        // ServerSocket(0) takes any free port and never replies, so the request hangs until the
        // sockets are closed.
        try (ServerSocket silent = new ServerSocket(0)) { // never answers
            Links.server_url = "http://localhost:" + silent.getLocalPort() + "/";
            BatchClassTActivity a = Robolectric.buildActivity(BatchClassTActivity.class).setup().get();
            // accept returns once the screen's request connects, which proves the request was sent
            // while the loading view shows.
            Socket request = silent.accept();
            assertEquals(View.VISIBLE, a.findViewById(R.id.loading_layout).getVisibility());
            // Closing both sockets ends the connection without an answer, so the call fails and
            // the failure path hides the loading view.
            silent.close();
            request.close();
            waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        }
        // ServiceCall.api rebuilds its Retrofit whenever Links.server_url differs from its base
        // URL, so the next request goes to the test server again.
        Links.server_url = server.url();
        // A stale token makes the server refuse the batch list. The screen must show the refusal
        // and hide the loading view.
        context.getSharedPreferences("School App", Context.MODE_PRIVATE).edit().putString("Auth_Token", "stale").commit();
        BatchClassTActivity a = Robolectric.buildActivity(BatchClassTActivity.class).setup().get();
        waitFor(() -> shows(a, "Unauthorized"));
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
    }
}
