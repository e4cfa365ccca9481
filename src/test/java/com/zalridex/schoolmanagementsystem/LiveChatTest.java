package com.zalridex.schoolmanagementsystem;

import static com.zalridex.schoolmanagementsystem.GetLiveClassActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalridex.schoolmanagementsystem.Activity.Live.ChatActivity;
import com.zalridex.schoolmanagementsystem.Activity.Live.EndStreamNewActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat.LiveClassChat;
import com.zalridex.schoolmanagementsystem.Network.model.LiveClass.LiveClassListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest extends TestSupport {
    private static final String LIVE_URL = "https://www.youtube.com/watch?v=Lv7LiveNow1";

    /** Class 2 (live, 4 messages) as the scheduled row's "View" or "Join" opens it. */
    private <T extends Activity> T open(Class<T> type, String url, int chatId) {
        Intent in = new Intent(context, type).putExtra("Live_Class_id", "2").putExtra("teacher_id", "2")
                .putExtra("class_name", "Algebra Live Doubts").putExtra("created_name", "Ravi Kumar").putExtra("Url_link", url);
        T a = Robolectric.buildActivity(type, in).setup().get();
        waitFor(() -> rows(a.findViewById(chatId)).size() == 4);
        return a;
    }

    private static Player player(Activity a) {
        waitFor(() -> ((PlayerView) a.findViewById(R.id.video_view)).getPlayer() != null);
        return ((PlayerView) a.findViewById(R.id.video_view)).getPlayer();
    }

    @Test
    public void streamShowsChatAndStudentTabsRefreshedEveryTenSeconds() throws Exception {
        signIn(TEACHER);
        EndStreamNewActivity a = open(EndStreamNewActivity.class, LIVE_URL, R.id.chat_rv);
        RecyclerView chat = a.findViewById(R.id.chat_rv), students = a.findViewById(R.id.online_student_rv);
        assertEquals(List.of("Asha Patel", "Good evening sir"), texts(rows(chat).get(0)));
        a.findViewById(R.id.btn_student).performClick();
        assertEquals(View.VISIBLE, students.getVisibility());
        assertEquals(View.GONE, chat.getVisibility());
        assertEquals(List.of("Asha Patel", "9000000003"), texts(rows(students).get(0)));

        SignInDatum kiran = ServiceCall.callSignIn(context, "9000000004", "student456").execute().body().getData();
        ServiceCall.callLiveClassAction(context, "join_live_class", kiran.getAuthId(), kiran.getAuthToken(), "4", "1", "2").execute();
        ServiceCall.callAddLiveclassMes(context, kiran.getAuthId(), kiran.getAuthToken(), "4", "1", "2", "2", "text", "Hi from Kiran", null).execute();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> rows(students).size() == 2 && rows(chat).size() == 5);
        assertTrue(texts(rows(chat).get(4)).contains("Hi from Kiran"));
        a.findViewById(R.id.btn_chat).performClick();
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(View.GONE, students.getVisibility());
    }

    @Test
    public void streamHidesAndShowsThePlayer() throws Exception {
        signIn(TEACHER);
        EndStreamNewActivity a = open(EndStreamNewActivity.class, LIVE_URL, R.id.chat_rv);
        Player p = player(a);
        TextView hide = a.findViewById(R.id.btn_hide);
        hide.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.play_rel).getVisibility());
        assertEquals("Show", hide.getText().toString());
        assertFalse(p.getPlayWhenReady());
        hide.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.play_rel).getVisibility());
        assertEquals("Hide", hide.getText().toString());
        assertTrue(p.getPlayWhenReady());
    }

    @Test
    public void streamCompleteMarksTheClassCompletedAndCloses() throws Exception {
        SignInDatum me = signIn(TEACHER);
        EndStreamNewActivity a = open(EndStreamNewActivity.class, LIVE_URL, R.id.chat_rv);
        a.findViewById(R.id.btnContinue).performClick();
        waitFor(a::isFinishing);
        for (LiveClassListDatum c : ServiceCall.callGetLiveClassList(context, me.getAuthId(), me.getAuthToken(), "3", "1", "1")
                .execute().body().getData()) {
            if (c.getLiveClassId().equals("2")) assertEquals("completed", c.getLiveClassStatus());
        }
    }

    @Test
    public void aChatPhotoOpensFullScreenOnBothScreens() throws Exception {
        signIn(TEACHER);
        Activity stream = open(EndStreamNewActivity.class, LIVE_URL, R.id.chat_rv);
        rows(stream.findViewById(R.id.chat_rv)).get(2).findViewById(R.id.send_mes).performClick();
        signIn(STUDENT);
        Activity chat = open(ChatActivity.class, LIVE_URL, R.id.recyclerViewMessages);
        rows(chat.findViewById(R.id.recyclerViewMessages)).get(2).findViewById(R.id.send_mes).performClick();
        for (Activity a : List.of(stream, chat)) {
            Intent show = shadowOf(a).getNextStartedActivity();
            assertEquals(MaterialShowActivity.class.getName(), show.getComponent().getClassName());
            assertEquals(server.url() + "files/chat1.png", show.getStringExtra("Url_link"));
            assertEquals("Photo", show.getStringExtra("File_Type"));
            assertEquals("Live Class", show.getStringExtra("Header"));
        }
    }

    private static void send(ChatActivity a, String text, int expectedRows) {
        ((EditText) a.findViewById(R.id.editTextMessage)).setText(text);
        a.findViewById(R.id.imageSend_mes).performClick();
        waitFor(() -> rows(a.findViewById(R.id.recyclerViewMessages)).size() == expectedRows);
    }

    @Test
    public void chatSendsATextThenAPhotoAsMediaThenTextWithoutTheFile() throws Exception {
        SignInDatum me = signIn(STUDENT);
        ChatActivity.selected_file = null;
        ChatActivity a = open(ChatActivity.class, LIVE_URL, R.id.recyclerViewMessages);
        send(a, "Hello sir", 5);

        a.findViewById(R.id.imageViewCamera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(233, pick.requestCode);
        File photo = File.createTempFile("board", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        send(a, "My working", 6);
        assertNull(ChatActivity.selected_file);
        send(a, "Thanks", 7);
        a.findViewById(R.id.imageViewCamera).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());

        List<LiveClassChat> sent = ServiceCall.callGetLiveClassChat(context, me.getAuthId(), me.getAuthToken(), "4", "1", "2", "", "")
                .execute().body().getLiveClassChat();
        assertEquals(List.of("text", "media", "text"), List.of(sent.get(4).getLiveClassMessageType(),
                sent.get(5).getLiveClassMessageType(), sent.get(6).getLiveClassMessageType()));
        assertTrue(sent.get(5).getLiveClassMedia().startsWith(server.url()));
        assertEquals(View.VISIBLE, rows(a.findViewById(R.id.recyclerViewMessages)).get(5).findViewById(R.id.image_cv).getVisibility());
    }

    /** Speed, quality and full screen act on each screen's player. */
    @Test
    public void playerControlsActOnBothScreens() throws Exception {
        signIn(TEACHER);
        Activity stream = open(EndStreamNewActivity.class, LIVE_URL, R.id.chat_rv);
        signIn(STUDENT);
        Activity chat = open(ChatActivity.class, "https://www.youtube.com/watch?v=Kq3nV8xZp2E", R.id.recyclerViewMessages);
        for (Activity a : List.of(stream, chat)) {
            Player p = player(a);
            a.findViewById(R.id.llSpeed).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.speed_change_rel).getVisibility());
            a.findViewById(R.id.txtFourth).performClick();
            assertEquals(View.GONE, a.findViewById(R.id.speed_change_rel).getVisibility());
            assertEquals("1.5x", ((TextView) a.findViewById(R.id.txtSpeed)).getText().toString());
            assertEquals(1.5f, p.getPlaybackParameters().speed, 0.001);

            a.findViewById(R.id.imvSettings).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.coordinatorLayout).getVisibility());
            View llMain = a.findViewById(R.id.llMain);
            assertTrue(texts(llMain).containsAll(List.of("360p", "720p")));
            for (int i = 0; i < ((android.view.ViewGroup) llMain).getChildCount(); i++) {
                View row = ((android.view.ViewGroup) llMain).getChildAt(i);
                if (texts(row).equals(List.of("720p"))) row.performClick();
            }
            assertEquals(View.GONE, a.findViewById(R.id.coordinatorLayout).getVisibility());

            a.findViewById(R.id.exo_fullscreen_button).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
            assertEquals(View.GONE, a.findViewById(R.id.chat_rel).getVisibility());
            a.findViewById(R.id.exo_fullscreen_button).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
            assertEquals(View.VISIBLE, a.findViewById(R.id.chat_rel).getVisibility());
        }
    }
}
