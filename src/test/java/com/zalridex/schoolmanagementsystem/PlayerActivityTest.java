package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** PlayerActivity: direct links, YouTube links through the extractor stand-in, speed, quality, full screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends TestSupport {

    /**
     * "Url_link" and "File_Type" are the extras the screen reads. setup() drives the activity
     * through create, start and resume before returning.
     */
    private PlayerActivity open(String type, String link) {
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("Url_link", link).putExtra("File_Type", type);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * The player is read back from the PlayerView, so it stays null until the screen attaches one.
     * Callers either wait for it or assert that it is null.
     */
    private static Player player(PlayerActivity a) {
        return ((PlayerView) a.findViewById(R.id.video_view)).getPlayer();
    }

    /** The URL of the media item the player was prepared with, once there is a player. */
    private static String playing(PlayerActivity a) {
        // A YouTube link is resolved in the background, so the player can appear after setup
        // returns. Waiting first keeps the next line from dereferencing null.
        waitFor(() -> player(a) != null);
        return player(a).getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * Example: id "Kq3nV8xZp2E" with itag 134 gives server.url() +
     * "youtube/media/Kq3nV8xZp2E/134".
     */
    private String stream(String id, int itag) {
        return server.url() + "youtube/media/" + id + "/" + itag;
    }

    private static String text(PlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A seed YouTube link: the 360p video merged with the audio; each quality listed once; a tap switches. */
    @Test
    public void youTubeLinkPlays360pMergedWithAudioAndSwitchesQuality() throws Exception {
        PlayerActivity a = open("video link", "https://www.youtube.com/watch?v=Kq3nV8xZp2E");
        // the adaptive 360p video (only the merged path plays one), with the audio stream beside it
        assertEquals(stream("Kq3nV8xZp2E", 134), playing(a));
        // audioURL is private and is read by reflection, so renaming the field breaks this test at
        // run time, not at compile time.
        Field audio = PlayerActivity.class.getDeclaredField("audioURL");
        audio.setAccessible(true);
        assertEquals(stream("Kq3nV8xZp2E", 251), audio.get(a));

        a.findViewById(R.id.imvSettings).performClick();
        LinearLayout list = a.findViewById(R.id.llMain);
        assertEquals(Arrays.asList("144p", "360p", "720p"), texts(list));
        assertEquals(6, list.getChildCount()); // a row and a divider each, no row for the audio
        // Rows and dividers alternate (row 0, divider 1, row 2, divider 3, row 4), so child 4 is
        // the third row, 720p, which should re-prepare with itag 136.
        list.getChildAt(4).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.coordinatorLayout).getVisibility());
        assertEquals(stream("Kq3nV8xZp2E", 136), playing(a));
    }

    @Test
    public void extractionBranches() {
        // live: the first muxed stream
        assertEquals(stream("Lv7LiveNow1", 93), playing(open("Video Links", "https://youtu.be/Lv7LiveNow1")));
        // not live without an audio itag: the muxed stream, which carries its own sound
        assertEquals(stream("Mx9NoAudio2", 18), playing(open("video link", "https://www.youtube.com/watch?v=Mx9NoAudio2")));
        // no muxed stream: not live, the 360p video beside the audio; live, the first adaptive stream
        assertEquals(stream("Ad4NoMuxed3", 134), playing(open("video link", "https://www.youtube.com/watch?v=Ad4NoMuxed3")));
        assertEquals(stream("Lv5NoMuxed4", 134), playing(open("Video Links", "https://youtu.be/Lv5NoMuxed4")));
        // unknown id: the extractor goes wrong and nothing is played (the lookup runs in place,
        // so the server has answered once the screen is set up)
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The null player is checked without a wait because AsyncTasks now run inline, so the
        // failed lookup has already finished by the end of setup.
        assertNull(player(open("video link", "https://www.youtube.com/watch?v=Zz0Unknown00")));
        assertEquals("Video unavailable", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving the screen releases the player and its playback thread. */
    @Test
    public void leavingReleasesThePlayer() {
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(context, PlayerActivity.class).putExtra("Url_link", server.url() + "files/lecture1.mp4").putExtra("File_Type", "video")).setup();
        // The thread is taken while the player is still attached, so the test can watch it end
        // after destroy.
        Thread playback = ((SimpleExoPlayer) player(screen.get())).getPlaybackLooper().getThread();
        // Pause, stop and destroy run in the order Android uses when a screen is left. The wait
        // below only ends once the playback thread has exited.
        screen.pause().stop().destroy();
        waitFor(() -> !playback.isAlive());
    }

    @Test
    public void videoPlaysTheLinkAndDownloadHidesSpeedAndSettings() {
        String link = server.url() + "files/lecture1.mp4";
        PlayerActivity video = open("video", link);
        assertEquals(link, playing(video));
        assertEquals(View.VISIBLE, video.findViewById(R.id.llSpeed).getVisibility());
        // "download" plays the same link as "video" but hides the speed and settings controls.
        PlayerActivity download = open("download", link);
        assertEquals(link, playing(download));
        assertEquals(View.GONE, download.findViewById(R.id.llSpeed).getVisibility());
        assertEquals(View.GONE, download.findViewById(R.id.imvSettings).getVisibility());
    }

    @Test
    public void speedOptionsSetThePlayerAndTheLabel() {
        PlayerActivity a = open("video", server.url() + "files/lecture1.mp4");
        assertEquals("1x", text(a, R.id.txtSpeed));
        // Option views and speeds pair by index, so txtFirst through txtSixth must stay in order
        // from 0.75x to 2x.
        int[] options = {R.id.txtFirst, R.id.txtSecound, R.id.txtThird, R.id.txtFourth, R.id.txtFifth, R.id.txtSixth};
        float[] speeds = {0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f};
        for (int i = 0; i < options.length; i++) {
            // Each choice closes the speed panel, so the panel is reopened every round.
            a.findViewById(R.id.llSpeed).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.speed_change_rel).getVisibility());
            a.findViewById(options[i]).performClick();
            assertEquals(text(a, options[i]), text(a, R.id.txtSpeed));
            assertEquals(speeds[i], player(a).getPlaybackParameters().speed, 0.001f);
            assertEquals(View.GONE, a.findViewById(R.id.speed_change_rel).getVisibility());
        }
    }

    @Test
    public void fullScreenTogglesOrientationAndIcon() {
        PlayerActivity a = open("video", server.url() + "files/lecture1.mp4");
        View button = a.findViewById(R.id.exo_fullscreen_button);
        ImageView icon = a.findViewById(R.id.exo_fullscreen_icon);
        // The state alternates, so the first tap always expects landscape and the second portrait.
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_fullscreen, shadowOf(icon.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
