/*
 * Robolectric tests cover the two live screens that show a class's chat beside a video player: the
 * student chat screen and the teacher stream screen. Both open on class "2" with a stream link
 * built from a video id and wait for its four existing chat messages. The tests post joins and
 * messages straight through the service calls, advance the main looper to trigger the screens'
 * ten-second polling, and check chat and student lists, photo messages, the player's speed,
 * quality and fullscreen controls, and release on leaving. Player assertions first wait for the
 * PlayerView to receive a player, which the screens attach only after the stream lookup.
 */
package com.zalridex.schoolmanagementsystem;

import static com.zalridex.schoolmanagementsystem.GetLiveClassActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest extends TestSupport {

    /**
     * Waiting for exactly four rows makes every test start from the seeded chat of class "2",
     * before any message is added.
     */
    private <T extends Activity> T open(Class<T> type, String video) {
        Intent in = new Intent(context, type).putExtra("Live_Class_id", "2").putExtra("Url_link", "https://www.youtube.com/watch?v=" + video);
        T a = Robolectric.buildActivity(type, in).setup().get();
        waitFor(() -> rows(chat(a)).size() == 4);
        return a;
    }

    /**
     * The two screens keep their chat list under different ids, so this picks by the activity's
     * type.
     */
    private static RecyclerView chat(Activity a) {
        return a.findViewById(a instanceof ChatActivity ? R.id.recyclerViewMessages : R.id.chat_rv);
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Waits until the view has a player, since none is attached before the stream lookup finishes.
     */
    private static Player player(Activity a) {
        PlayerView view = a.findViewById(R.id.video_view);
        waitFor(() -> view.getPlayer() != null);
        return view.getPlayer();
    }

    /**
     * The stream screen opens on the chat tab, and the student button swaps it for the
     * online-students list. A second student signs in, joins and posts through the service calls.
     * Ten seconds of looper time later the poll shows two students and five messages.
     */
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

    /** Leaving turns the lock screen back on and releases the player; the stream screen stops polling. */
    @Test
    public void leavingReleasesLockPlayerAndPolling() throws Exception {
        // For each screen the keyguard lock is disabled while shown and enabled again after
        // destroy, and the player's playback thread ends. On the stream screen a message posted
        // after destroy must not appear: ten seconds of looper time, a real second for any late
        // answer, then idling still leave four items.
        SignInDatum me = signIn(TEACHER);
        KeyguardManager.KeyguardLock lockScreen = context.getSystemService(KeyguardManager.class).newKeyguardLock("test");
        for (Class<? extends Activity> type : List.of(ChatActivity.class, EndStreamNewActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent(context, type)
                    .putExtra("Live_Class_id", "2").putExtra("Url_link", "https://www.youtube.com/watch?v=Lv7LiveNow1")).setup();
            waitFor(() -> rows(chat(screen.get())).size() == 4);
            Thread playback = ((SimpleExoPlayer) player(screen.get())).getPlaybackLooper().getThread();
            assertFalse(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(lockScreen)).isEnabled());
            screen.pause().stop().destroy();
            assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(lockScreen)).isEnabled());
            waitFor(() -> !playback.isAlive());
            if (type != EndStreamNewActivity.class) continue;
            ServiceCall.callAddLiveclassMes(context, me.getAuthId(), me.getAuthToken(), "", "", "2", "2", "text", "Still here?", null).execute();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(1000); // time for a poll's answer
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, chat(screen.get()).getAdapter().getItemCount());
        }
    }

    /**
     * Continue finishes the stream screen and marks the class completed, seen as the status of
     * batch "1"'s first class.
     */
    @Test
    public void streamCompletesAndCloses() throws Exception {
        SignInDatum me = signIn(TEACHER);
        EndStreamNewActivity a = open(EndStreamNewActivity.class, "Lv7LiveNow1");
        a.findViewById(R.id.btnContinue).performClick();
        waitFor(a::isFinishing);
        assertEquals("completed", ServiceCall.callGetLiveClassList(context, me.getAuthId(), me.getAuthToken(), "", "", "1")
                .execute().body().getData().get(0).getLiveClassStatus());
    }

    /**
     * The third row in both screens is a photo message. Tapping it opens the material viewer with
     * the file's URL on the test server, the Photo type and the Live Class header.
     */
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

    /**
     * The expected count is the four seeded messages plus those sent so far, so the first send
     * waits for five rows.
     */
    private static void send(ChatActivity a, String text, int rows) {
        ((EditText) a.findViewById(R.id.editTextMessage)).setText(text);
        a.findViewById(R.id.imageSend_mes).performClick();
        waitFor(() -> rows(chat(a)).size() == rows);
    }

    /**
     * The camera icon must start a picker for result with request code 233. The result hands back
     * one temporary file path under SELECTED_PHOTOS, as a picked photo.
     */
    private static void pickPhoto(ChatActivity a) throws Exception {
        a.findViewById(R.id.imageViewCamera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(233, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(List.of(File.createTempFile("board", ".png").getPath()))));
    }

    /**
     * Sends text, then a photo with text, then text again, expecting rows 5, 6 and 7. After the
     * photo is sent the shared selected file is cleared, so the next text goes out alone and the
     * camera can pick again. The server records the types text, media, text at indexes 4 to 6, and
     * row 5 shows its image card.
     */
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
        server.stop(); // a message that cannot be sent stays in the input, and a toast says why
        ((EditText) a.findViewById(R.id.editTextMessage)).setText("Are you there?");
        a.findViewById(R.id.imageSend_mes).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Are you there?", ((EditText) a.findViewById(R.id.editTextMessage)).getText().toString());
    }

    /**
     * Both screens get the same checks. Speed 1.5x closes the speed panel and sets the player's
     * rate. Picking the 720p quality closes the settings sheet. Fullscreen toggles landscape with
     * the chat hidden, then portrait with it shown. On the stream screen only, Hide and Show also
     * pause and resume playback.
     */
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
        // no player (no streams for this id): Hide still hides
        EndStreamNewActivity none = open(EndStreamNewActivity.class, "Zz0Unknown00");
        none.findViewById(R.id.btn_hide).performClick();
        assertEquals(View.GONE, vis(none, R.id.play_rel));
        // no muxed stream: the adaptive video plays beside the audio
        for (Class<? extends Activity> type : List.of(EndStreamNewActivity.class, ChatActivity.class)) {
            // The player's current item must point at the video-only media path on the test server
            // for this id.
            assertEquals(server.url() + "youtube/media/Ad4NoMuxed3/134", player(open(type, "Ad4NoMuxed3"))
                    .getCurrentMediaItem().playbackProperties.uri.toString());
        }
    }
}
