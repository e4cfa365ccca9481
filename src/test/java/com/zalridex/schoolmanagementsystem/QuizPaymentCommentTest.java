package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.google.gson.reflect.TypeToken;
import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeActivity;
import com.zalridex.schoolmanagementsystem.Activity.Admin.PaymentHitsoryTActivity;
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchCommentActivity;
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.AddQuizQuestionActivity;
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.AllQuizQuestionActivity;
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.DailyQuizActivity;
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.QuizResultActivity;
import com.zalridex.schoolmanagementsystem.Activity.DailyQuiz.QuizStudentListActivity;
import com.zalridex.schoolmanagementsystem.Activity.HomeWork.AddHomeWorkActivity;
import com.zalridex.schoolmanagementsystem.Activity.HomeWork.StudentListHWActivity;
import com.zalridex.schoolmanagementsystem.Activity.HomeWork.StudentUploadHWActivity;
import com.zalridex.schoolmanagementsystem.Activity.Student.HomeStudentActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QuizPaymentCommentTest extends TestSupport {

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return rv;
    }

    /** A RecyclerView holding the adapter inside an activity, as a caller would build it. */
    private static RecyclerView host(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        waitFor(() -> rv.getChildCount() == adapter.getItemCount());
        return rv;
    }

    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private static Intent click(Activity activity, View row, int id) {
        row.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private DailyQuizActivity quiz(String user) throws Exception {
        signIn(user);
        Intent intent = new Intent(context, DailyQuizActivity.class).putExtra("Module_id", "7")
                .putExtra("Batch_id", "2").putExtra("Batch_name", "JEE Physics 2025");
        return Robolectric.buildActivity(DailyQuizActivity.class, intent).setup().get();
    }

    @Test
    public void dailyQuizShowsTheBatchQuizzes() throws Exception {
        DailyQuizActivity activity = quiz(STUDENT);
        List<String> shown = texts(list(activity, R.id.quiz_rv));
        assertTrue(shown.contains("Kinematics Quiz"));
        assertTrue(shown.contains("Laws of Motion Quiz"));
        assertTrue(!shown.contains("Basic Algebra Quiz"));
    }

    /** Student: attempted opens the result, not attempted the questions, no edit/students; others: questions, edit, students. */
    @Test
    public void quizRoutingBranches() throws Exception {
        DailyQuizActivity activity = quiz(STUDENT);
        RecyclerView rv = list(activity, R.id.quiz_rv);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.edit_img).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.students_quiz_img).getVisibility());
        Intent result = click(activity, rv.getChildAt(0), R.id.view_img);
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("101", result.getStringExtra("quiz_result_id"));
        assertEquals("3", result.getStringExtra("student_id"));
        Intent questions = click(activity, rv.getChildAt(1), R.id.view_img);
        assertEquals(AllQuizQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("2", questions.getStringExtra("Quiz_id"));

        activity = quiz(TEACHER);
        rv = list(activity, R.id.quiz_rv);
        assertEquals(AllQuizQuestionActivity.class.getName(),
                click(activity, rv.getChildAt(0), R.id.view_img).getComponent().getClassName());
        Intent edit = click(activity, rv.getChildAt(1), R.id.edit_img);
        assertEquals(AddQuizQuestionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("position"));
        Intent students = click(activity, rv.getChildAt(0), R.id.students_quiz_img);
        assertEquals(QuizStudentListActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("1", students.getStringExtra("Quiz_id"));
    }

    @Test
    public void paymentHistoryShowsOwnOrAllSubscriptions() throws Exception {
        signIn(STUDENT);
        PaymentHitsoryTActivity mine = Robolectric.buildActivity(PaymentHitsoryTActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.subscription_rv)).getChildCount() == 2);
        assertTrue(texts(mine.findViewById(R.id.subscription_rv)).contains("pay_SEED0002"));
        signIn(ADMIN);
        PaymentHitsoryTActivity all = Robolectric.buildActivity(PaymentHitsoryTActivity.class).setup().get();
        RecyclerView rv = all.findViewById(R.id.subscription_rv);
        waitFor(() -> rv.getChildCount() == 3);
        assertTrue(texts(rv).contains("Kiran Rao"));
    }

    /** The search box keeps entries whose name, contact number or date holds the text; empty restores all. */
    @Test
    public void subscriptionFilter() throws Exception {
        signIn(ADMIN);
        PaymentHitsoryTActivity activity = Robolectric.buildActivity(PaymentHitsoryTActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.subscription_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        EditText search = activity.findViewById(R.id.search_et);
        String[] queries = {"KIRAN", "9000000003", "2024-07", "nobody", ""};
        int[] counts = {1, 2, 1, 0, 3};
        for (int i = 0; i < queries.length; i++) {
            search.setText(queries[i]);
            assertEquals(queries[i], counts[i], rv.getAdapter().getItemCount());
        }
    }

    /** Each home screen hosting the banner rows opens the banner's comments and offers the app. */
    @Test
    public void bannerRowsOpenCommentsAndShareOnEachHomeScreen() throws Exception {
        List<BannerListDatum> banners = parse("[{\"banner_id\":\"1\"},{\"banner_id\":\"2\"}]", new TypeToken<List<BannerListDatum>>() {});
        for (Class<? extends Activity> type : List.of(HomeActivity.class, HomeTeacherActivity.class, HomeStudentActivity.class)) {
            Activity home = Robolectric.buildActivity(type).setup().get();
            RecyclerView rv = host(home, new BannerListItemAdapter(banners, home));
            Intent comments = click(home, rv.getChildAt(1), R.id.batch_viewall_txt_109);
            assertEquals(BatchCommentActivity.class.getName(), comments.getComponent().getClassName());
            assertEquals("2", comments.getStringExtra("Comment_id"));
            Intent share = click(home, rv.getChildAt(0), R.id.share_img);
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                    .contains("store/apps/details?id=com.zalridex.schoolmanagementsystem"));
        }
    }

    @Test
    public void commentsShowForTheBannerGiven() throws Exception {
        signIn(STUDENT);
        Intent intent = new Intent(context, BatchCommentActivity.class).putExtra("Comment_id", "1");
        BatchCommentActivity activity = Robolectric.buildActivity(BatchCommentActivity.class, intent).setup().get();
        List<String> shown = texts(list(activity, R.id.comment_rv));
        assertTrue(shown.contains("When does the next batch start?"));
        assertTrue(shown.contains("Kiran Rao"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.comment_rv)).getAdapter().getItemCount());
    }

    /** Rows from HomeworkDatum; view reads Links.running_hw_list by role; edit and the file button by type. */
    @Test
    public void runningHomeworkRowsAndButtons() {
        List<HomeworkDatum> hw = parse("[{\"khc_homework_id\":\"7\",\"khc_homework_title\":\"Ch 1\",\"khc_description\":\"Read\","
                + "\"khc_file_type\":\"file\",\"khc_homework_file\":\"a.pdf\"},{\"khc_homework_id\":\"8\",\"khc_homework_title\":\"Ch 2\","
                + "\"khc_file_type\":\"image\",\"khc_homework_file\":\"b.png\"}]", new TypeToken<List<HomeworkDatum>>() {});
        Links.running_hw_list = hw;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = host(activity, new RunningHWListItemAdapter("4", hw, activity));
        assertEquals(List.of("Ch 1", "Read", "Open file", "View"), texts(rv.getChildAt(0)));
        Intent upload = click(activity, rv.getChildAt(1), R.id.view_img);
        assertEquals(StudentUploadHWActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("8", upload.getStringExtra("Home_id"));
        assertEquals("previous", upload.getStringExtra("Home_type"));
        Intent pdf = click(activity, rv.getChildAt(0), R.id.file_view_img);
        assertEquals(OpenPDFFileActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("a.pdf", pdf.getStringExtra("Url_link"));
        assertEquals("server", pdf.getStringExtra("Page_type"));
        Intent photo = click(activity, rv.getChildAt(1), R.id.file_view_img);
        assertEquals(MaterialShowActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("photo", photo.getStringExtra("File_Type"));

        rv = host(activity, new RunningHWListItemAdapter("3", hw, activity));
        Intent students = click(activity, rv.getChildAt(0), R.id.view_img);
        assertEquals(StudentListHWActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("running", students.getStringExtra("Home_type"));
        Intent edit = click(activity, rv.getChildAt(0), R.id.edit_img);
        assertEquals(AddHomeWorkActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("yes", edit.getStringExtra("Is_Edit"));
    }

    @Test
    public void sectionalSummaryRowsShowTheCounts() {
        List<SectionalSummary> sections = parse("[{\"section_attempted\":\"9\",\"section_correct\":\"6\",\"section_incorrect\":\"3\","
                + "\"section_skipped\":\"1\"}]", new TypeToken<List<SectionalSummary>>() {});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = host(activity, new SectionalSummaryItemAdapter(sections, activity));
        assertEquals(List.of("9", "6", "3", "1"), texts(rv.getChildAt(0)));
    }
}
