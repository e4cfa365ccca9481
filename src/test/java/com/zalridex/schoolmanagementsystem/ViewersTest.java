/*
 * Opens the photo, PDF and audio viewer activities directly, each with a link to a file on the
 * per-test server and a header, and checks that each shows the header and loads or plays the file.
 * The photo and PDF cases poll with waitFor because the download finishes only after the server
 * answers. The audio case runs on Robolectric's shadow media player and reads its state through
 * the shadow captured when the player is created.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity;
import com.zalridex.schoolmanagementsystem.Activity.URLMediaPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** The photo, PDF and audio viewers, opened with the extras the study material list sends. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest extends TestSupport {

    /**
     * Every viewer gets Page_type "server" here, though the list sends it only for file and audio.
     */
    private <T extends Activity> T open(Class<T> type, String link, String header) {
        Intent intent = new Intent(context, type).putExtra("Url_link", link).putExtra("Header", header)
                .putExtra("Page_type", "server");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String header(Activity a) {
        return ((TextView) a.findViewById(R.id.header_txt)).getText().toString();
    }

    @Test
    public void photoShowsTheImageUnderItsHeader() {
        MaterialShowActivity a = open(MaterialShowActivity.class, server.url() + "files/diagram1.png", "Free-body diagram");
        assertEquals("Free-body diagram", header(a));
        ImageView image = a.findViewById(R.id.material_img);
        // The image is fetched from the server, so the drawable appears only after the answer is
        // handled.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void pdfIsFetchedUnderItsHeader() throws Exception {
        OpenPDFFileActivity a = open(OpenPDFFileActivity.class, server.url() + "files/formulas.pdf", "Mechanics formula sheet");
        assertEquals("Mechanics formula sheet", header(a));
        waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        File file = new File(context.getCacheDir(), "material.pdf");
        // The viewer's copy is expected at material.pdf in the cache directory; ISO-8859-1 maps
        // each byte to one character, so the binary file can be checked for its "%PDF" start
        // without decoding errors.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void audioPlaysTheLinkAndPauses() {
        String link = server.url() + "files/talk1.wav";
        // ShadowMediaPlayer needs media info registered for a data source; this one gets a 500 ms
        // duration and no preparation delay, so preparing succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener hands over the shadow of the player the activity creates, so its data
        // source and state can be checked.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        URLMediaPlayerActivity a = open(URLMediaPlayerActivity.class, link, "Projectile motion talk");
        assertEquals("Projectile motion talk", header(a));
        assertEquals(DataSource.toDataSource(link), player[0].getDataSource());
        TextView button = a.findViewById(R.id.play_pause_btn);
        // The player is already started after setup, with no tap, and the button offers Pause; one
        // tap pauses it and the label flips to Play.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertEquals("Pause", button.getText().toString());
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        assertEquals("Play", button.getText().toString());
    }
}
