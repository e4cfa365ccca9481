package com.zalridex.schoolmanagementsystem;

import static com.zalridex.schoolmanagementsystem.GetLiveClassActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalridex.schoolmanagementsystem.Activity.Live.ChatActivity;
import com.zalridex.schoolmanagementsystem.Activity.Live.EndStreamNewActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat.LiveClassChat;
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest extends TestSupport {

    private <T extends Activity> T open(Class<T> type, String video) {
        Intent in = new Intent(context, type).putExtra("Live_Class_id", "2").putExtra("Url_link", "https://www.youtube.com/watch?v=" + video);
        T a = Robolectric.buildActivity(type, in).setup().get();
        waitFor(() -> rows(chat(a)).size() == 4);
        return a;
    }

    private static RecyclerView chat(Activity a) {
        return a.findViewById(a instanceof ChatActivity ? R.id.recyclerViewMessages : R.id.chat_rv);
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static Player player(Activity a) {
        PlayerView view = a.findViewById(R.id.video_view);
        waitFor(() -> view.getPlayer() != null);
        return view.getPlayer();
    }

    @Test
    public void streamTabsRefreshEvery10s() throws Exception {
        signIn(TEACHER);
        EndStreamNewActivity a = open(EndStreamNewActivity.class, "Lv7LiveNow1");
        RecyclerView chat = chat(a), students = a.findViewById(R.id.online_student_rv);
        assertEquals(List.of("Asha Patel", "Good evening sir"), texts(rows(chat).get(0)));
        a.findViewById(R.id.btn_student).performClick();
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(chat.getVisibility(), students.getVisibility()));
        assertEquals(List.of("Asha Patel", "9000000003"), texts(rows(students).get(0)));

        SignInDatum kiran = ServiceCall.callSignIn(context, "9000000004", "student456").execute().body().getData();
        ServiceCall.callLiveClassAction(context, "join_live_class", kiran.getAuthId(), kiran.getAuthToken(), "", "", "2").execute();
        ServiceCall.callAddLiveclassMes(context, kiran.getAuthId(), kiran.getAuthToken(), "", "", "2", "2", "text", "Hi", null).execute();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> rows(students).size() == 2 && rows(chat).size() == 5);
        a.findViewById(R.id.btn_chat).performClick();
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(chat.getVisibility(), students.getVisibility()));
    }

    @Test
    public void streamCompletesAndCloses() throws Exception {
        SignInDatum me = signIn(TEACHER);
        EndStreamNewActivity a = open(EndStreamNewActivity.class, "Lv7LiveNow1");
        a.findViewById(R.id.btnContinue).performClick();
        waitFor(a::isFinishing);
        assertEquals("completed", ServiceCall.callGetLiveClassList(context, me.getAuthId(), me.getAuthToken(), "", "", "1")
                .execute().body().getData().get(0).getLiveClassStatus());
    }

    @Test
    public void chatPhotoOpensFullScreen() throws Exception {
        signIn(TEACHER);
        Activity stream = open(EndStreamNewActivity.class, "Lv7LiveNow1");
        signIn(STUDENT);
        for (Activity a : List.of(stream, open(ChatActivity.class, "Lv7LiveNow1"))) {
            rows(chat(a)).get(2).findViewById(R.id.send_mes).performClick();
            Intent show = shadowOf(a).getNextStartedActivity();
            assertEquals(MaterialShowActivity.class.getName(), show.getComponent().getClassName());
            assertEquals(List.of(server.url() + "files/chat1.png", "Photo", "Live Class"),
                    List.of(show.getStringExtra("Url_link"), show.getStringExtra("File_Type"), show.getStringExtra("Header")));
        }
    }

    private static void send(ChatActivity a, String text, int rows) {
        ((EditText) a.findViewById(R.id.editTextMessage)).setText(text);
        a.findViewById(R.id.imageSend_mes).performClick();
        waitFor(() -> rows(chat(a)).size() == rows);
    }

    private static void pickPhoto(ChatActivity a) throws Exception {
        a.findViewById(R.id.imageViewCamera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(233, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(List.of(File.createTempFile("board", ".png").getPath()))));
    }

    @Test
    public void chatSendsTextAndPhoto() throws Exception {
        SignInDatum me = signIn(STUDENT);
        ChatActivity earlier = open(ChatActivity.class, "Lv7LiveNow1");
        pickPhoto(earlier); // then left without sending: the next visit's text goes out as text alone
        earlier.finish();
        ChatActivity a = open(ChatActivity.class, "Lv7LiveNow1");
        send(a, "Hello sir", 5);
        pickPhoto(a);
        send(a, "My working", 6);
        assertNull(ChatActivity.selected_file);
        send(a, "Thanks", 7);
        a.findViewById(R.id.imageViewCamera).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());

        List<LiveClassChat> sent = ServiceCall.callGetLiveClassChat(context, me.getAuthId(), me.getAuthToken(), "", "", "2", "", "")
                .execute().body().getLiveClassChat();
        assertEquals(List.of("text", "media", "text"), List.of(sent.get(4).getLiveClassMessageType(),
                sent.get(5).getLiveClassMessageType(), sent.get(6).getLiveClassMessageType()));
        assertEquals(View.VISIBLE, rows(chat(a)).get(5).findViewById(R.id.image_cv).getVisibility());
    }

    @Test
    public void playerControlsAndStreamHideAct() throws Exception {
        signIn(TEACHER);
        Activity stream = open(EndStreamNewActivity.class, "Lv7LiveNow1");
        signIn(STUDENT);
        for (Activity a : List.of(stream, open(ChatActivity.class, "Kq3nV8xZp2E"))) {
            Player p = player(a);
            a.findViewById(R.id.llSpeed).performClick();
            assertEquals(View.VISIBLE, vis(a, R.id.speed_change_rel));
            a.findViewById(R.id.txtFourth).performClick();
            assertEquals(List.of(View.GONE, "1.5x", 1.5f), List.of(vis(a, R.id.speed_change_rel),
                    ((TextView) a.findViewById(R.id.txtSpeed)).getText().toString(), p.getPlaybackParameters().speed));

            a.findViewById(R.id.imvSettings).performClick();
            assertEquals(View.VISIBLE, vis(a, R.id.coordinatorLayout));
            ViewGroup llMain = a.findViewById(R.id.llMain);
            assertTrue(texts(llMain).containsAll(List.of("360p", "720p")));
            for (int i = 0; i < llMain.getChildCount(); i++) if (texts(llMain.getChildAt(i)).equals(List.of("720p"))) llMain.getChildAt(i).performClick();
            assertEquals(View.GONE, vis(a, R.id.coordinatorLayout));

            a.findViewById(R.id.exo_fullscreen_button).performClick();
            assertEquals(List.of(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, View.GONE), List.of(a.getRequestedOrientation(), vis(a, R.id.chat_rel)));
            a.findViewById(R.id.exo_fullscreen_button).performClick();
            assertEquals(List.of(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, View.VISIBLE), List.of(a.getRequestedOrientation(), vis(a, R.id.chat_rel)));
            if (a != stream) continue;
            TextView hide = a.findViewById(R.id.btn_hide);
            hide.performClick();
            assertEquals(List.of(View.GONE, "Show", false), List.of(vis(a, R.id.play_rel), hide.getText().toString(), p.getPlayWhenReady()));
            hide.performClick();
            assertEquals(List.of(View.VISIBLE, "Hide", true), List.of(vis(a, R.id.play_rel), hide.getText().toString(), p.getPlayWhenReady()));
        }
    }
}
