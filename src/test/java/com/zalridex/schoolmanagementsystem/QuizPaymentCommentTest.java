/*
 * Robolectric tests that drive the daily quiz list, payment history with its search filter, banner
 * rows with their comments, running-homework rows and sectional summary rows against the test
 * server's seeded data. Screens that load their own lists are built through Robolectric and read
 * through rows, which waits until every adapter item has a laid-out child. Adapters that take
 * their data from the caller are fed Gson-parsed JSON and mounted in a bare RecyclerView by host.
 * A tap is checked by describing the next started intent with HomeTotalActivityTest.describe,
 * which these assertions read as the target class name followed by the named extras; signing in as
 * a given role before a screen is built decides what its list shows.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevia.logisticbookingapp.Adpater.BannerListItemAdapter;
import com.cymevia.logisticbookingapp.Adpater.RunningHWListItemAdapter;
import com.cymevia.logisticbookingapp.Adpater.SectionalSummaryItemAdapter;
import com.google.gson.Gson;
import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeActivity;
import com.zalridex.schoolmanagementsystem.Activity.Admin.PaymentHitsoryTActivity;
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchCommentActivity;
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.DailyQuizActivity;
import com.zalridex.schoolmanagementsystem.Activity.Student.HomeStudentActivity;
import com.zalridex.schoolmanagementsystem.Activity.Teacher.HomeTeacherActivity;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.Network.model.AdminSideTestResultPreview.SectionalSummary;
import com.zalridex.schoolmanagementsystem.Network.model.Banner.BannerListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.HomeWorkList.HomeworkDatum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The very tall screen lets every row fit, so RecyclerView creates a child view for each item and
 * the childCount == itemCount waits in rows and host can be met.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QuizPaymentCommentTest extends TestSupport {

    /**
     * The wait holds only once the adapter is set, non-empty and fully laid out, so getChildAt(i)
     * then matches item i; an empty list never satisfies it, which is why the unbought case waits
     * differently.
     */
    private static RecyclerView rows(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount());
        return rv;
    }

    /**
     * Replaces the activity's own layout with a bare vertical list for the given adapter; without
     * the LinearLayoutManager no rows would be laid out and the wait would never end.
     */
    private static RecyclerView host(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        waitFor(() -> rv.getChildCount() == adapter.getItemCount());
        return rv;
    }

    /**
     * Single quotes become double quotes so the JSON can be written inline in Java strings; an
     * apostrophe inside a value would be turned into a quote too.
     */
    private static <T> List<T> parse(String json, Class<T[]> type) {
        return List.of(new Gson().fromJson(json.replace('\'', '"'), type));
    }

    /**
     * The row index is a child index, which equals the item position because every row is laid
     * out; getNextStartedActivity consumes the intent, so each tap reads only its own launch.
     */
    private static String tap(Activity activity, RecyclerView rv, int row, int id, String... extras) {
        rv.getChildAt(row).findViewById(id).performClick();
        return HomeTotalActivityTest.describe(shadowOf(activity).getNextStartedActivity(), extras);
    }

    /**
     * Signs in before the screen is built, so the quiz list is loaded for that user's session.
     */
    private DailyQuizActivity quiz(String user) throws Exception {
        signIn(user);
        Intent intent = new Intent(context, DailyQuizActivity.class).putExtra("Batch_id", "2").putExtra("Batch_name", "JEE Physics 2025");
        return Robolectric.buildActivity(DailyQuizActivity.class, intent).setup().get();
    }

    /** The batch's quizzes, none to a student who has not bought it. Student: attempted opens the result, else the questions, no edit/students; others: all three. */
    @Test
    public void dailyQuizAndItsRoutes() throws Exception {
        // Batch 2 as a student: the header shows the batch name, then its quizzes, and a quiz from
        // another batch is absent.
        DailyQuizActivity activity = quiz(STUDENT);
        RecyclerView rv = rows(activity, R.id.quiz_rv);
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertEquals(List.of("JEE Physics 2025", "Kinematics Quiz"), shown.subList(0, 2));
        assertTrue(shown.contains("Laws of Motion Quiz") && !shown.contains("Basic Algebra Quiz"));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.edit_img).getVisibility());
        // The first quiz has already been attempted, so its view button opens the result screen
        // with result id 101, student 3 and quiz 1 instead of the questions.
        assertEquals("QuizResultActivity 101 3 1", tap(activity, rv, 0, R.id.view_img, "quiz_result_id", "student_id", "quiz_id"));
        // The second quiz is not attempted, so it opens the question list for quiz 2.
        assertEquals("AllQuizQuestionActivity 2", tap(activity, rv, 1, R.id.view_img, "Quiz_id"));
        activity = quiz(TEACHER);
        rv = rows(activity, R.id.quiz_rv);
        assertEquals("AllQuizQuestionActivity 1", tap(activity, rv, 0, R.id.view_img, "Quiz_id"));
        assertEquals("AddQuizQuestionActivity 1", tap(activity, rv, 1, R.id.edit_img, "position"));
        assertEquals("QuizStudentListActivity 1", tap(activity, rv, 0, R.id.students_quiz_img, "Quiz_id"));
        // rows would wait forever on an empty list, so only the adapter's presence is awaited
        // before checking it holds zero items.
        RecyclerView unbought = quiz(STUDENT2).findViewById(R.id.quiz_rv); // batch 2 is not his
        waitFor(() -> unbought.getAdapter() != null);
        assertEquals(0, unbought.getAdapter().getItemCount());
    }

    /** A student sees their own, a sub-admin all; the search keeps those whose name, contact or date holds the text. */
    @Test
    public void paymentHistoryAndFilter() throws Exception {
        signIn(STUDENT);
        // The student's list holds their own payment ids and not the other student's name.
        List<String> shown = texts(rows(Robolectric.buildActivity(PaymentHitsoryTActivity.class).setup().get(), R.id.subscription_rv));
        assertTrue(shown.containsAll(List.of("pay_SEED0001", "pay_SEED0002")) && !shown.contains("Kiran Rao"));
        signIn(ADMIN);
        PaymentHitsoryTActivity activity = Robolectric.buildActivity(PaymentHitsoryTActivity.class).setup().get();
        RecyclerView rv = rows(activity, R.id.subscription_rv);
        assertTrue(texts(rv).containsAll(List.of("Asha Patel", "Kiran Rao")));
        // Queries and expected counts are paired by index: a name in upper case matches once, so
        // the match ignores case; the contact matches that student's two payments; the month
        // matches one; an unknown text matches none; and empty text restores all three.
        String[] queries = {"KIRAN", "9000000003", "2024-07", "nobody", ""};
        int[] counts = {1, 2, 1, 0, 3};
        for (int i = 0; i < queries.length; i++) {
            ((EditText) activity.findViewById(R.id.search_et)).setText(queries[i]);
            // The count is read right after setText with no wait, so the filter has to apply on
            // the text change itself; the query is the message so a failure names its case.
            assertEquals(queries[i], counts[i], rv.getAdapter().getItemCount());
        }
    }

    /** On each home screen a banner row opens its comments, which show, and share offers the app. */
    @Test
    public void bannerRowsOpenTheirComments() throws Exception {
        // Banner 2 comes before banner 1, so row 1 is banner 1, which is why the comment screen is
        // expected with id 1.
        List<BannerListDatum> banners = parse("[{'banner_id':'2'},{'banner_id':'1'}]", BannerListDatum[].class);
        Intent comments = null;
        // The same adapter is checked with each of the three home screens as its host.
        for (Class<? extends Activity> type : List.of(HomeActivity.class, HomeTeacherActivity.class, HomeStudentActivity.class)) {
            Activity home = Robolectric.buildActivity(type).setup().get();
            RecyclerView rv = host(home, new BannerListItemAdapter(banners, home));
            rv.getChildAt(1).findViewById(R.id.batch_viewall_txt_109).performClick();
            comments = shadowOf(home).getNextStartedActivity();
            assertEquals("BatchCommentActivity 1", HomeTotalActivityTest.describe(comments, "Comment_id"));
            rv.getChildAt(0).findViewById(R.id.share_img).performClick();
            // Share launches a chooser, whose wrapped intent sits in EXTRA_INTENT; its text must
            // carry the app's package id.
            Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zalridex"));
        }
        // The comments intent kept from the last loop pass is opened after signing in, and its
        // list must show the seeded question and the commenter's name.
        signIn(STUDENT);
        RecyclerView rv = rows(Robolectric.buildActivity(BatchCommentActivity.class, comments).setup().get(), R.id.comment_rv);
        assertTrue(texts(rv).containsAll(List.of("When does the next batch start?", "Kiran Rao")));
    }

    /** Rows from HomeworkDatum; view reads Links.running_hw_list by role; edit, and the file button by file type. */
    @Test
    public void runningHomeworkRows() {
        // The second homework has no title or description, only an id, an image file type and a
        // file name.
        List<HomeworkDatum> hw = parse("[{'khc_homework_id':'7','khc_homework_title':'Ch 1','khc_description':'Read','khc_file_type':'file',"
                + "'khc_homework_file':'a.pdf'},{'khc_homework_id':'8','khc_file_type':'image','khc_homework_file':'b.png'}]",
                HomeworkDatum[].class);
        // The adapter's view action reads this static list, so it is set to the same items for
        // positions to agree.
        Links.running_hw_list = hw;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Role "4" is the user type stored for the student account in the sign-in test.
        RecyclerView rv = host(activity, new RunningHWListItemAdapter("4", hw, activity));
        assertEquals(List.of("Ch 1", "Read", "Open file", "View"), texts(rv.getChildAt(0)));
        // For role 4, view on homework 8 opens the upload screen with type "previous".
        assertEquals("StudentUploadHWActivity 8 previous", tap(activity, rv, 1, R.id.view_img, "Home_id", "Home_type"));
        // The file type picks the viewer: "file" opens the PDF screen with page type "server",
        // "image" opens the material screen as a photo.
        assertEquals("OpenPDFFileActivity a.pdf server", tap(activity, rv, 0, R.id.file_view_img, "Url_link", "Page_type"));
        assertEquals("MaterialShowActivity b.png photo", tap(activity, rv, 1, R.id.file_view_img, "Url_link", "File_Type"));
        // Role "3" replaces the content view with a new list, where view opens the student list
        // marked "running" and edit opens the homework form with Is_Edit "yes".
        rv = host(activity, new RunningHWListItemAdapter("3", hw, activity));
        assertEquals("StudentListHWActivity 7 running", tap(activity, rv, 0, R.id.view_img, "Home_id", "Home_type"));
        assertEquals("AddHomeWorkActivity 7 yes", tap(activity, rv, 0, R.id.edit_img, "Home_id", "Is_Edit"));
    }

    @Test
    public void sectionalSummaryRows() {
        // One section gives one row, whose texts follow the order attempted, correct, incorrect,
        // skipped.
        List<SectionalSummary> sections = parse("[{'section_attempted':'9','section_correct':'6','section_incorrect':'3','section_skipped':'1'}]",
                SectionalSummary[].class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = host(activity, new SectionalSummaryItemAdapter(sections, activity));
        assertEquals(List.of("9", "6", "3", "1"), texts(rv.getChildAt(0)));
    }
}
