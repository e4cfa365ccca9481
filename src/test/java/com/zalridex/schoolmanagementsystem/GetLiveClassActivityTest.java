/*
 * Robolectric tests drive the live-class list screen through its scheduled and past lists, its
 * add, edit, go-live, complete and delete actions, joining and downloading, for teacher and
 * student sign-ins. Each test signs in, opens the screen with or without batch extras, and waits
 * for the loading layer to hide before reading rows. Rows are read by laying out each RecyclerView
 * large enough to hold every item and collecting the texts of each child. Actions that reload a
 * list are awaited by watching for a new adapter instance, and screens the app starts are read
 * from the activity's shadow.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;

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
    /**
     * Meeting links passed straight to the join call; the tests expect each to come back unchanged
     * as the data of the started intent.
     */
    private static final String ZOOM = "https://zoom.us/j/5551234567", MEET = "https://meet.google.com/abc-defg-hij";

    /**
     * Measures and lays out the list at an exact 8000 by 8000 pixels, so every item is bound as a
     * child. With the four scheduled classes, for example, all four rows come back in adapter
     * order, not just the ones a phone screen would show.
     */
    static List<View> rows(RecyclerView rv) {
        int size = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 8000, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * Returns the first laid-out row whose texts include the given string, or null when none does,
     * so a missing row shows up as a NullPointerException in the caller.
     */
    static View row(RecyclerView rv, String text) {
        for (View v : rows(rv)) if (texts(v).contains(text)) return v;
        return null;
    }

    /**
     * Relies on each row's first text being its class title; the assertions compare these lists in
     * order, so they also check the list order.
     */
    static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View v : rows(rv)) out.add(texts(v).get(0));
        return out;
    }

    /**
     * Peeking first leaves the intent queued while waiting; getNextStartedActivity then removes
     * it, so two calls in a row read two different starts.
     */
    static Intent started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * With a null batchId no extras are put, and the screen lists classes from every batch; with
     * one, the module id is always "1".
     */
    private GetLiveClassActivity open(String batchId, String purchase) {
        Intent in = new Intent(context, GetLiveClassActivity.class);
        if (batchId != null) in.putExtra("Module_id", "1").putExtra("Batch_id", batchId).putExtra("Purchase_status", purchase);
        GetLiveClassActivity a = Robolectric.buildActivity(GetLiveClassActivity.class, in).setup().get();
        // Rows are read only after the loading layout goes GONE, which the tests treat as the end
        // of the first load.
        waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return a;
    }

    private static RecyclerView sched(Activity a) {
        return a.findViewById(R.id.scheduled_rv);
    }

    private static RecyclerView past(Activity a) {
        return a.findViewById(R.id.past_rv);
    }

    /**
     * Only works if the screen sets a new adapter on each reload; if the same instance were reused
     * the wait would never end.
     */
    private static void reloadAfter(Activity a, Runnable tap) {
        RecyclerView.Adapter<?> before = sched(a).getAdapter();
        tap.run();
        waitFor(() -> sched(a).getAdapter() != before);
    }

    /**
     * Confirms whichever AlertDialog opened most recently, the confirmation that the go-live and
     * delete taps show.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Batch "1" splits into one scheduled and one past class; without extras all four scheduled
     * classes appear in this order.
     */
    @Test
    public void listsTheBatchsOrAllClasses() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("1", "true");
        assertEquals(List.of("Algebra Live Doubts"), titles(sched(a)));
        assertEquals(List.of("Number Systems Recap"), titles(past(a)));
        a = open(null, null);
        assertEquals(List.of("Kinematics Revision", "Algebra Live Doubts", "Vectors on Zoom", "Cell Biology Meet"), titles(sched(a)));
    }

    /**
     * A student with purchase status "false" gets no add button and both lists stay empty.
     */
    @Test
    public void studentSeesOnlyOpenBatches() throws Exception {
        signIn(STUDENT);
        GetLiveClassActivity a = open("2", "false");
        assertEquals(View.GONE, a.findViewById(R.id.add_live_class_btn).getVisibility());
        assertTrue(rows(sched(a)).isEmpty() && rows(past(a)).isEmpty());
    }

    /**
     * Teacher rows differ by state: a live class shows its live label, End class and View, while a
     * scheduled one shows its time, Edit and Go Live. The student sees only Join on the live class
     * and no buttons on a scheduled one.
     */
    @Test
    public void scheduledRowsByLiveAndUser() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open(null, null);
        View live = row(sched(a), "Algebra Live Doubts");
        assertEquals(List.of("Algebra Live Doubts", "LIVE NOW", "Ravi Kumar", "End class", "View"), texts(live));
        assertEquals(List.of("Kinematics Revision", "2025-09-01 10:00", "Ravi Kumar", "Edit", "Go Live"),
                texts(row(sched(a), "Kinematics Revision")));
        live.findViewById(R.id.go_live_img).performClick();
        assertEquals(EndStreamNewActivity.class.getName(), started(a).getComponent().getClassName());
        // one row high, no cache: two rows down, the live class's row is recycled for a scheduled one
        RecyclerView rv = sched(a);
        // With no view cache, a row scrolled out goes straight to the recycled pool, so the next
        // row bound can reuse its view.
        rv.setItemViewCacheSize(0);
        rv.scrollToPosition(1);
        // Making the list exactly one row high and scrolling two rows down from position 1 binds
        // position 3 into the recycled live row. The assertion then proves binding resets the
        // live-only labels and buttons.
        rv.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(live.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 8000, live.getHeight());
        rv.scrollBy(0, live.getHeight());
        rv.scrollBy(0, live.getHeight());
        assertEquals(List.of("Cell Biology Meet", "2025-09-05 16:00", "Ravi Kumar", "Edit", "Go Live"), texts(live));

        signIn(STUDENT);
        GetLiveClassActivity s = open(null, null);
        assertEquals(List.of("Algebra Live Doubts", "LIVE NOW", "Ravi Kumar", "Join"), texts(row(sched(s), "Algebra Live Doubts")));
        View later = row(sched(s), "Kinematics Revision");
        assertEquals(List.of("Kinematics Revision", "2025-09-01 10:00", "Ravi Kumar"), texts(later));
        // A student's tap on a class that is not live still starts a screen, one that carries the
        // "Video Links" file type.
        later.findViewById(R.id.go_live_img).performClick();
        assertEquals("Video Links", started(s).getStringExtra("File_Type"));
    }

    /**
     * A student joining a live class lands in the chat screen with the class, teacher and stream
     * link as extras. The direct list call shows the joining student recorded as the second
     * attendee.
     */
    @Test
    public void joinOpensChatOrMeetingApp() throws Exception {
        var me = signIn(STUDENT2);
        GetLiveClassActivity a = open("1", "true");
        row(sched(a), "Algebra Live Doubts").findViewById(R.id.go_live_img).performClick();
        Intent chat = started(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(List.of("2", "2", "Algebra Live Doubts", "Ravi Kumar", "https://www.youtube.com/watch?v=Lv7LiveNow1"),
                List.of(chat.getStringExtra("Live_Class_id"), chat.getStringExtra("teacher_id"), chat.getStringExtra("class_name"),
                        chat.getStringExtra("created_name"), chat.getStringExtra("Url_link")));
        assertEquals("Kiran Rao", ServiceCall.callGetLiveClassStudent(context, me.getAuthId(), me.getAuthToken(), "", "", "2")
                .execute().body().getLiveClassStudentLists().get(1).getLiveClassStudentName());

        signIn(TEACHER);
        // For a meeting-app method the join call starts a view intent whose data is the link
        // itself.
        a.api_calling_for_join_live_class("3", "2", ZOOM, "Vectors on Zoom", "", "Zoom");
        assertEquals(ZOOM, started(a).getDataString());
        a.api_calling_for_join_live_class("4", "2", MEET, "Cell Biology Meet", "", "Google Meet");
        assertEquals(MEET, started(a).getDataString());
    }

    /**
     * When the server refuses the join, its message appears in the window and no screen is
     * started.
     */
    @Test
    public void refusalsShowTheMessage() throws Exception {
        signIn(STUDENT);
        GetLiveClassActivity b = open("2", "true");
        b.api_calling_for_join_live_class("4", "2", MEET, "Cell Biology Meet", "", "Google Meet");
        waitFor(() -> texts(b.getWindow().getDecorView()).contains("Batch not purchased"));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    /**
     * Save checks the title before the link: with both empty only the title gets an error, and the
     * link error appears only once a title is set. Once all fields are valid, save closes the
     * dialog and the new row shows its date and time joined by a space.
     */
    @Test
    public void addDialogChecksAndSaves() throws Exception {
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
        reloadAfter(a, () -> d.findViewById(R.id.save_btn).performClick());
        assertFalse(d.isShowing());
        assertTrue(texts(row(sched(a), "Optics Live")).contains("2025-10-01 08:00"));
    }

    /**
     * The edit dialog opens filled with the row's title, date, time and link, and its spinner is
     * set to the row's method. A saved title keeps its place, the third of the four scheduled
     * rows.
     */
    @Test
    public void editDialogIsFilledAndSaves() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open(null, null);
        row(sched(a), "Vectors on Zoom").findViewById(R.id.edit_img).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("Vectors on Zoom", "2025-09-03", "09:00", ZOOM)));
        assertEquals("Zoom", ((Spinner) d.findViewById(R.id.method_spinner)).getSelectedItem());
        ((EditText) d.findViewById(R.id.title_edt)).setText("Vectors Revisited");
        reloadAfter(a, () -> d.findViewById(R.id.save_btn).performClick());
        assertEquals("Vectors Revisited", titles(sched(a)).get(2));
    }

    /**
     * Go Live asks first and acts only on OK. After the reload the same class shows its live
     * label, and ending the stream completes it so it moves into the past list.
     */
    @Test
    public void goLiveAsksThenGoesLiveAndCompleteMovesToPast() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("2", "true");
        row(sched(a), "Kinematics Revision").findViewById(R.id.go_live_img).performClick();
        reloadAfter(a, GetLiveClassActivityTest::ok);
        View live = row(sched(a), "Kinematics Revision");
        assertTrue(texts(live).contains("LIVE NOW"));
        reloadAfter(a, () -> live.findViewById(R.id.end_stream_img).performClick());
        assertEquals(List.of("Kinematics Revision"), titles(past(a)));
    }

    /**
     * Delete shows the delete message and removes the past class only after OK, leaving batch "1"
     * with an empty past list.
     */
    @Test
    public void deleteAsksThenDeletes() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("1", "true");
        row(past(a), "Number Systems Recap").findViewById(R.id.delete_img).performClick();
        assertEquals(a.getString(R.string.lbl_delete_mes), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        reloadAfter(a, GetLiveClassActivityTest::ok);
        assertTrue(rows(past(a)).isEmpty());
    }

    /**
     * Completing class "3" through the screen's own method moves it to the past list, where the
     * teacher gets a Delete button. A meeting-app recording starts nothing when tapped. The
     * student's row with a video link opens a screen with the lower-case "video link" type.
     */
    @Test
    public void pastRowsByUserAndMethod() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("2", "true");
        reloadAfter(a, () -> a.api_calling_for_complete_live_class("3"));
        View zoom = row(past(a), "Vectors on Zoom");
        assertEquals(List.of("Vectors on Zoom", "2025-09-03 09:00", "Ravi Kumar", "Delete"), texts(zoom));
        zoom.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        signIn(STUDENT);
        GetLiveClassActivity s = open("1", "true");
        View youtube = row(past(s), "Number Systems Recap");
        assertEquals(List.of("Number Systems Recap", "2025-07-10 11:00", "Ravi Kumar"), texts(youtube));
        youtube.performClick();
        assertEquals("video link", started(s).getStringExtra("File_Type"));
    }

    /**
     * The download call is expected to queue exactly one DownloadManager request, the first,
     * carrying the given URL and title.
     */
    @Test
    public void downloadUsesDownloadManager() throws Exception {
        signIn(TEACHER);
        GetLiveClassActivity a = open("1", "true");
        a.download("http://example.test/rec.mp4", "Recap");
        ShadowDownloadManager dm = shadowOf(a.getSystemService(DownloadManager.class));
        assertEquals("http://example.test/rec.mp4", shadowOf(dm.getRequest(0)).getUri().toString());
        assertEquals("Recap", shadowOf(dm.getRequest(0)).getTitle().toString());
    }
}
