package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.schoolmanagementsystem.Activity.Live.ChatActivity;
import com.zalridex.schoolmanagementsystem.Activity.Live.EndStreamNewActivity;
import com.zalridex.schoolmanagementsystem.Activity.Live.GetLiveClassActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetLiveClassActivityTest extends TestSupport {

    /** The rows a list shows, laid out. */
    static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static View row(RecyclerView rv, String text) {
        for (View v : rows(rv)) if (texts(v).contains(text)) return v;
        return null;
    }

    static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View v : rows(rv)) out.add(texts(v).get(0));
        return out;
    }

    private GetLiveClassActivity open(String batchId, String purchase) {
        Intent in = new Intent(context, GetLiveClassActivity.class);
        if (batchId != null) in.putExtra("Module_id", "1").putExtra("Batch_id", batchId).putExtra("Purchase_status", purchase);
        GetLiveClassActivity a = Robolectric.buildActivity(GetLiveClassActivity.class, in).setup().get();
        waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return a;
    }

    private static RecyclerView scheduled(GetLiveClassActivity a) {
        return a.findViewById(R.id.scheduled_rv);
    }

    private static RecyclerView past(GetLiveClassActivity a) {
        return a.findViewById(R.id.past_rv);
    }

    /** Taps a view and waits for the list to be loaded again. */
    private static void tapAndReload(GetLiveClassActivity a, Runnable tap) {
        RecyclerView.Adapter<?> before = scheduled(a).getAdapter();
        tap.run();
        waitFor(() -> scheduled(a).getAdapter() != before);
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsScheduledAndPastClassesOfTheBatchOrOfAllBatches() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("1", "true");
        assertEquals(List.of("Algebra Live Doubts"), titles(scheduled(a)));
        assertEquals(List.of("Number Systems Recap"), titles(past(a)));
        a = open(null, null);
        assertEquals(List.of("Kinematics Revision", "Algebra Live Doubts", "Vectors on Zoom", "Cell Biology Meet"), titles(scheduled(a)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_live_class_btn).getVisibility());
    }

    @Test
    public void aStudentSeesOnlyClassesOfBatchesOpenToThem() throws Exception {
        signIn(STUDENT);
        GetLiveClassActivity a = open(null, null);
        assertEquals(List.of("Kinematics Revision", "Algebra Live Doubts", "Vectors on Zoom"), titles(scheduled(a)));
        assertEquals(View.GONE, a.findViewById(R.id.add_live_class_btn).getVisibility());
        a = open("2", "false");
        assertTrue(rows(scheduled(a)).isEmpty() && rows(past(a)).isEmpty());
    }

    @Test
    public void scheduledRowsFollowLiveStateAndUserType() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open(null, null);
        View live = row(scheduled(a), "Algebra Live Doubts"), later = row(scheduled(a), "Kinematics Revision");
        assertTrue(texts(live).containsAll(List.of("LIVE NOW", "View", "End class")));
        assertFalse(texts(live).contains("Edit"));
        assertTrue(texts(later).containsAll(List.of("2025-09-01 10:00", "Edit", "Go Live")));
        assertFalse(texts(later).contains("End class"));
        live.findViewById(R.id.go_live_img).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(EndStreamNewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("2", view.getStringExtra("Live_Class_id"));
        assertEquals("https://www.youtube.com/watch?v=Lv7LiveNow1", view.getStringExtra("Url_link"));

        signIn(STUDENT);
        a = open(null, null);
        live = row(scheduled(a), "Algebra Live Doubts");
        assertTrue(texts(live).containsAll(List.of("LIVE NOW", "Join")));
        assertFalse(texts(live).contains("End class"));
        later = row(scheduled(a), "Kinematics Revision");
        assertEquals(View.GONE, later.findViewById(R.id.button_rel).getVisibility());
        later.findViewById(R.id.go_live_img).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Video Links", play.getStringExtra("File_Type"));
    }

    @Test
    public void joiningOpensTheChatOrTheMeetingApp() throws Exception {
        signIn(STUDENT2);
        GetLiveClassActivity a = open("1", "true");
        row(scheduled(a), "Algebra Live Doubts").findViewById(R.id.go_live_img).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("Live_Class_id"));
        assertEquals("2", chat.getStringExtra("teacher_id"));
        assertEquals("Algebra Live Doubts", chat.getStringExtra("class_name"));
        assertEquals("Ravi Kumar", chat.getStringExtra("created_name"));
        assertEquals("https://www.youtube.com/watch?v=Lv7LiveNow1", chat.getStringExtra("Url_link"));
        assertTrue(joined("2").contains("Kiran Rao"));

        signIn(TEACHER);
        a.api_calling_for_join_live_class("3", "2", "https://zoom.us/j/5551234567", "Vectors on Zoom", "Ravi Kumar", "Zoom");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent zoom = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, zoom.getAction());
        assertEquals("https://zoom.us/j/5551234567", zoom.getDataString());
        a.api_calling_for_join_live_class("4", "2", "https://meet.google.com/abc-defg-hij", "Cell Biology Meet", "Ravi Kumar", "Google Meet");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("https://meet.google.com/abc-defg-hij", shadowOf(a).getNextStartedActivity().getDataString());
    }

    private List<String> joined(String id) throws Exception {
        List<String> names = new ArrayList<>();
        android.content.SharedPreferences p = context.getSharedPreferences("School App", 0);
        for (var s : com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall.callGetLiveClassStudent(context,
                p.getString("Auth_ID", ""), p.getString("Auth_Token", ""), "", "", id).execute().body().getLiveClassStudentLists()) {
            names.add(s.getLiveClassStudentName());
        }
        return names;
    }

    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        signIn(STUDENT);
        GetLiveClassActivity a = open("5", "true");
        assertTrue(texts(a.getWindow().getDecorView()).contains("Batch not found"));
        a = open("2", "true");
        a.api_calling_for_join_live_class("4", "2", "https://meet.google.com/abc-defg-hij", "Cell Biology Meet", "Ravi Kumar", "Google Meet");
        GetLiveClassActivity b = a;
        waitFor(() -> texts(b.getWindow().getDecorView()).contains("Batch not purchased"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void addDialogNeedsTitleAndLinkThenSaves() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("2", "true");
        a.findViewById(R.id.add_live_class_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText title = d.findViewById(R.id.title_edt), link = d.findViewById(R.id.link_edt);
        d.findViewById(R.id.save_btn).performClick();
        assertEquals(a.getString(R.string.live_title_error), title.getError());
        title.setText("Optics Live");
        d.findViewById(R.id.save_btn).performClick();
        assertEquals(a.getString(R.string.live_link_error), link.getError());
        link.setText("https://zoom.us/j/42");
        ((EditText) d.findViewById(R.id.date_edt)).setText("2025-10-01");
        ((EditText) d.findViewById(R.id.time_edt)).setText("08:00");
        ((Spinner) d.findViewById(R.id.method_spinner)).setSelection(1);
        tapAndReload(a, () -> d.findViewById(R.id.save_btn).performClick());
        assertFalse(d.isShowing());
        View added = row(scheduled(a), "Optics Live");
        assertTrue(texts(added).contains("2025-10-01 08:00"));
    }

    @Test
    public void editDialogIsFilledFromTheRowAndSaves() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open(null, null);
        row(scheduled(a), "Vectors on Zoom").findViewById(R.id.edit_img).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText title = d.findViewById(R.id.title_edt);
        assertEquals("Vectors on Zoom", title.getText().toString());
        assertEquals("https://zoom.us/j/5551234567", ((EditText) d.findViewById(R.id.link_edt)).getText().toString());
        assertEquals("2025-09-03", ((EditText) d.findViewById(R.id.date_edt)).getText().toString());
        assertEquals("Zoom", ((Spinner) d.findViewById(R.id.method_spinner)).getSelectedItem());
        title.setText("Vectors Revisited");
        tapAndReload(a, () -> d.findViewById(R.id.save_btn).performClick());
        assertTrue(titles(scheduled(a)).contains("Vectors Revisited"));
        assertFalse(titles(scheduled(a)).contains("Vectors on Zoom"));
    }

    @Test
    public void goLiveAsksThenMarksTheClassLive() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("2", "true");
        row(scheduled(a), "Kinematics Revision").findViewById(R.id.go_live_img).performClick();
        tapAndReload(a, GetLiveClassActivityTest::ok);
        assertTrue(texts(row(scheduled(a), "Kinematics Revision")).contains("LIVE NOW"));
    }

    @Test
    public void completingMovesTheClassToThePastList() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("1", "true");
        tapAndReload(a, () -> row(scheduled(a), "Algebra Live Doubts").findViewById(R.id.end_stream_img).performClick());
        assertTrue(rows(scheduled(a)).isEmpty());
        assertEquals(List.of("Algebra Live Doubts", "Number Systems Recap"), titles(past(a)));
    }

    @Test
    public void deletingAsksWithTheMessageThenRemovesThePastClass() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("1", "true");
        row(past(a), "Number Systems Recap").findViewById(R.id.delete_img).performClick();
        assertEquals(a.getString(R.string.lbl_delete_mes),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tapAndReload(a, GetLiveClassActivityTest::ok);
        assertTrue(rows(past(a)).isEmpty());
    }

    @Test
    public void pastRowsFollowUserTypeAndMethod() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("2", "true");
        tapAndReload(a, () -> a.api_calling_for_complete_live_class("3"));
        View zoom = row(past(a), "Vectors on Zoom");
        assertTrue(texts(zoom).contains("Delete"));
        assertFalse(texts(zoom).contains("Download"));
        zoom.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        signIn(STUDENT);
        GetLiveClassActivity s = open("1", "true");
        View youtube = row(past(s), "Number Systems Recap");
        assertFalse(texts(youtube).contains("Delete") || texts(youtube).contains("Download"));
        youtube.performClick();
        Intent play = shadowOf(s).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("video link", play.getStringExtra("File_Type"));
        assertEquals("https://www.youtube.com/watch?v=Mx9NoAudio2", play.getStringExtra("Url_link"));
    }

    @Test
    public void downloadHandsTheRecordingToTheDownloadManager() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("1", "true");
        a.download("http://example.test/rec.mp4", "Recap");
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request r = dm.getRequest(0);
        assertEquals("http://example.test/rec.mp4", shadowOf(r).getUri().toString());
        assertEquals("Recap", shadowOf(r).getTitle().toString());
    }
}
