package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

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
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum;
import com.zalridex.schoolmanagementsystem.Network.model.Subscirption.SubscriptionListDatum;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/** Seed: batch 1 free, 2 and 4 bought by the student, 3 paid (offer 4500) and not bought. */
@RunWith(RobolectricTestRunner.class)
public class BatchClassTActivityTest extends TestSupport {
    private static final String[] MODULES = {"1", "2", "3", "4", "5", "7", null};

    private ActivityController<BatchClassTActivity> open(String module) {
        Intent intent = new Intent(context, BatchClassTActivity.class);
        if (module != null) intent.putExtra("module_id", module);
        ActivityController<BatchClassTActivity> c = Robolectric.buildActivity(BatchClassTActivity.class, intent).setup();
        RecyclerView rv = c.get().findViewById(R.id.batch_rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        return c;
    }

    private View row(BatchClassTActivity a, int i) {
        RecyclerView rv = a.findViewById(R.id.batch_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String label(BatchClassTActivity a, int i) {
        return ((Button) row(a, i).findViewById(R.id.btn_purchase)).getText().toString();
    }

    private Intent tap(BatchClassTActivity a, int i, int id) {
        row(a, i).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // Razorpay's Checkout starts its screen from a fragment
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String module, String batch, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(module, next.getStringExtra("Module_id"));
        assertEquals(batch, next.getStringExtra("Batch_id"));
        if (Arrays.asList("1", "2", "5").contains(module)) assertEquals("true", next.getStringExtra("Purchase_status"));
    }

    private static Class<?> screen(String module, boolean studentBought) {
        switch (module) {
            case "1": return GetLiveClassActivity.class;
            case "2": return studentBought ? StudyMaterialTActivity.class : GetLiveClassActivity.class;
            case "3": return TestListActivity.class;
            case "4": return BookListActivity.class;
            case "5": return StudyMaterialTActivity.class;
            default: return DailyQuizActivity.class;
        }
    }

    @Test
    public void studentRoutesFreeBoughtAndUnboughtInEachModule() throws Exception {
        signIn(STUDENT);
        for (String module : MODULES) {
            BatchClassTActivity a = open(module).get();
            assertEquals(Arrays.asList("View", "Purchased", "Buy Now for ₹ 4500/-", "Purchased"),
                    Arrays.asList(label(a, 0), label(a, 1), label(a, 2), label(a, 3)));
            assertEquals(View.GONE, row(a, 0).findViewById(R.id.btn_student_list).getVisibility());
            if (module == null) {
                assertNull(tap(a, 0, R.id.btn_purchase));
                assertNull(tap(a, 1, R.id.btn_purchase));
            } else {
                assertOpens(screen(module, false), module, "1", tap(a, 0, R.id.btn_purchase));
                assertOpens(screen(module, true), module, "2", tap(a, 1, R.id.btn_purchase));
            }
            // the unbought paid batch opens Razorpay's checkout, never the module's screen
            assertEquals("com.razorpay.CheckoutActivity", tap(a, 2, R.id.btn_purchase).getComponent().getClassName());
            Intent card = tap(a, 2, R.id.video_course_rel2);
            if ("5".equals(module)) {
                assertEquals(StudyMaterialTActivity.class.getName(), card.getComponent().getClassName());
                assertEquals("false", card.getStringExtra("Purchase_status"));
            } else {
                assertNull(card);
            }
        }
    }

    @Test
    public void teacherOpensEveryBatchAndItsStudentList() throws Exception {
        signIn(TEACHER);
        for (String module : MODULES) {
            BatchClassTActivity a = open(module).get();
            assertEquals("Purchased", label(a, 2));
            if (module != null) assertOpens(screen(module, false), module, "3", tap(a, 2, R.id.btn_purchase));
        }
        BatchClassTActivity a = open("1").get();
        Intent students = tap(a, 2, R.id.btn_student_list);
        assertEquals(BatchStudentListActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("3", students.getStringExtra("Batch_id"));
        assertEquals("6000", students.getStringExtra("Batch_Amount"));
        assertEquals("yes", students.getStringExtra("Edit"));
    }

    @Test
    public void buyNowStartsRazorpayCheckoutAndTheBatchStaysUnbought() throws Exception {
        signIn(STUDENT);
        ActivityController<BatchClassTActivity> c = open("1");
        Intent checkout = tap(c.get(), 2, R.id.btn_purchase);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        assertEquals(450000, options.getInt("amount"));
        assertEquals("INR", options.getString("currency"));
        assertEquals("3", options.getJSONObject("notes").getString("batch_id"));
        assertEquals(context.getString(R.string.razorpay_key_id), options.getString("key"));
        c.pause().resume();
        waitFor(() -> c.get().findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("Buy Now for ₹ 4500/-", label(c.get(), 2));
        assertFalse(serverBatches().get(2).getmIsPurchased());
    }

    @Test
    public void paymentSuccessRecordsThePurchaseAndReloads() throws Exception {
        SignInDatum me = signIn(STUDENT);
        BatchClassTActivity a = open("3").get();
        tap(a, 2, R.id.btn_purchase);
        a.onPaymentSuccess("pay_TEST0001"); // stands for Razorpay's report of a completed payment
        waitFor(() -> "Purchased".equals(label(a, 2)));
        assertTrue(texts(a.getWindow().getDecorView()).contains("Batch purchased"));
        assertTrue(serverBatches().get(2).getmIsPurchased());
        List<SubscriptionListDatum> subs = ServiceCall.callGetSubscriptionList(context, me.getAuthId(), me.getAuthToken(),
                "4", me.getInsId()).execute().body().getData();
        assertEquals("4500", subs.get(subs.size() - 1).getSubscriptionAmount());
        assertEquals("NEET Biology Crash Course", subs.get(subs.size() - 1).getBatchName());
        assertOpens(TestListActivity.class, "3", "3", tap(a, 2, R.id.btn_purchase));
    }

    @Test
    public void paymentErrorOrRefusalShowsTheMessageAndNothingIsBought() throws Exception {
        signIn(STUDENT);
        BatchClassTActivity a = open("1").get();
        tap(a, 2, R.id.btn_purchase);
        a.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user");
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("Payment cancelled by user"));
        a.onPaymentSuccess("pay_SEED0001"); // a payment id the server already holds
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("Payment id already used"));
        assertEquals("Buy Now for ₹ 4500/-", label(a, 2));
        assertFalse(serverBatches().get(2).getmIsPurchased());
    }

    @Test
    public void loadingViewThenFailureOrTheServersRefusal() throws Exception {
        signIn(STUDENT);
        try (ServerSocket silent = new ServerSocket(0)) { // takes the request and never answers
            Links.server_url = "http://localhost:" + silent.getLocalPort() + "/";
            BatchClassTActivity a = Robolectric.buildActivity(BatchClassTActivity.class).setup().get();
            Socket request = silent.accept();
            assertEquals(View.VISIBLE, a.findViewById(R.id.loading_layout).getVisibility());
            silent.close();
            request.close();
            waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        }
        Links.server_url = server.url();
        context.getSharedPreferences("School App", 0).edit().putString("Auth_Token", "stale").commit();
        BatchClassTActivity a = Robolectric.buildActivity(BatchClassTActivity.class).setup().get();
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("Unauthorized"));
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
    }

    private List<BatchListDatum> serverBatches() throws Exception {
        android.content.SharedPreferences p = context.getSharedPreferences("School App", 0);
        return ServiceCall.callGetBatchList(context, p.getString("Auth_ID", ""), p.getString("Auth_Token", ""),
                "4", p.getString("Ins_id", "")).execute().body().getBatchListData();
    }
}
