/*
 * Robolectric tests cover the home dashboard: profile header, banner pager with its dots, batch
 * strip, role-based menu entries, drawer navigation, share and social links, logout, the store
 * version check and the double-back exit. Most tests sign in, build the screen, then click views
 * by resource-id name and read the next started intent reduced to its short class name and chosen
 * extras. The main looper is idled after each click and back press so posted work runs before
 * assertions. Some tests stop the test server or point the store link at a silent socket to reach
 * the failure paths.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeTotalActivity;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTotalActivityTest extends TestSupport {
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.zalridex.schoolmanagementsystem";
    /**
     * Each call to open replaces this field, so the helpers always act on the most recently built
     * screen.
     */
    private HomeTotalActivity home;

    /**
     * A null user skips signing in, so the new screen reuses whatever session and preferences the
     * last sign-in left.
     */
    private void open(String user) throws Exception {
        if (user != null) signIn(user);
        home = Robolectric.buildActivity(HomeTotalActivity.class).setup().get();
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    /**
     * The id is looked up by name at run time, which lets the drawer table list entries as plain
     * strings; an unknown name gives id 0 and a NullPointerException.
     */
    private void click(String idName) {
        home.findViewById(home.getResources().getIdentifier(idName, "id", home.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(String text) {
        // Texts are joined with a separator before the substring check, so a phrase cannot be
        // formed from the end of one view and the start of the next.
        return String.join("|", texts(home.getWindow().getDecorView())).contains(text);
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The greedy pattern strips everything up to the last dot, turning a full class name into its
     * simple name. Each requested extra is then appended after a space, and a missing one appends
     * "null".
     */
    static String describe(Intent started, String... extras) {
        StringBuilder out = new StringBuilder(started.getComponent().getClassName().replaceAll(".*\\.", ""));
        for (String key : extras) out.append(' ').append(started.getStringExtra(key));
        return out.toString();
    }

    private void back() {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer slides on drawing passes, which the host makes none of. */
    private void settle() {
        // Twenty steps of 50 ms advance one second of looper time, drawing the whole window after
        // each step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * A student without a photo gets the default engineer drawable; one with a photo eventually
     * gets a BitmapDrawable loaded from the server.
     */
    @Test
    public void profileHeader() throws Exception {
        open(STUDENT2);
        assertEquals(List.of("Kiran Rao", "9000000004"), texts((View) view(R.id.tv_user_name).getParent()));
        assertEquals(R.drawable.ic_engineer, shadowOf(((ImageView) view(R.id.profile_img)).getDrawable()).getCreatedFromResId());
        open(STUDENT);
        waitFor(() -> ((ImageView) view(R.id.profile_img)).getDrawable() instanceof BitmapDrawable);
    }

    /** One loop however often the banners reload, each page nine seconds, none after the screen closes. */
    @Test
    public void bannersWithDotsMoveEveryNineSeconds() throws Exception {
        // With two banners, nine seconds move the pager from page 0 to 1. Pause and resume reload
        // the banners into a new adapter, after which each further nine seconds wraps 1 to 0, then
        // 1, then 0. A second timer would take two steps per interval and land back on the same
        // page. After destroy, nine more seconds leave page 0 unchanged.
        signIn(STUDENT);
        ActivityController<HomeTotalActivity> screen = Robolectric.buildActivity(HomeTotalActivity.class).setup();
        home = screen.get();
        ViewPager pager = view(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, view(R.id.banner_rel).getVisibility());
        assertEquals(2, ((DotsIndicator) view(R.id.dots)).getPager().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, pager.getCurrentItem());
        PagerAdapter before = pager.getAdapter();
        screen.pause().resume();
        waitFor(() -> pager.getAdapter() != before);
        for (int page : new int[]{0, 1, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertEquals(page, pager.getCurrentItem());
        }
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * A stale token written under the app's preference key makes the banner call come back
     * unauthorized, and the banner area hides. With the server stopped, the next screen shows the
     * connection failure instead.
     */
    @Test
    public void bannerRefusalAndNoServer() throws Exception {
        signIn(ADMIN);
        context.getSharedPreferences("School App", Context.MODE_PRIVATE).edit().putString("Auth_Token", "stale").commit();
        open(null);
        waitFor(() -> shows("Unauthorized"));
        assertEquals(View.GONE, view(R.id.banner_rel).getVisibility());
        server.stop();
        open(null);
        waitFor(() -> shows("Failed to connect"));
    }

    /**
     * Compares by adapter position rather than child index, since the strip's first child need not
     * be item 0. Only the selected item's name carries the filled background.
     */
    private static void assertSelected(RecyclerView strip, int selected) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View name = strip.getChildAt(i).findViewById(R.id.batch_class_txt);
            assertEquals(strip.getChildAdapterPosition(strip.getChildAt(i)) == selected ? R.drawable.bg_btn_shape : R.drawable.bg_btn_border_shape,
                    shadowOf(name.getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Four batches load and the first is selected. The shared selected id is set to "0" before the
     * tap, so reading "2" afterwards proves the tap wrote the second batch's id. Waiting for no
     * pending layout lets the rebind after selection finish first.
     */
    @Test
    public void batchStripWithTheFirstSelectedAndATapSelects() throws Exception {
        open(ADMIN);
        RecyclerView strip = view(R.id.batch_dashboard_rv);
        waitFor(() -> strip.getAdapter() != null && strip.getChildCount() > 1);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(List.of("Foundation Maths", "JEE Physics 2025"), texts(strip).subList(0, 2));
        assertSelected(strip, 0);
        Links.selected_batch_id = "0";
        strip.getChildAt(1).performClick();
        waitFor(() -> !strip.isLayoutRequested());
        assertSelected(strip, 1);
        assertEquals("2", Links.selected_batch_id);
    }

    /** Teachers and students lose slider, students and faculty; each role has its profile editor. */
    @Test
    public void roles() throws Exception {
        // Each entry pairs a role with the profile editor its profile header opens.
        String[][] roles = {{ADMIN, "EditSubAdminActivity"}, {TEACHER, "EditProfileTeacher"}, {STUDENT, "EditStudentActivity"}};
        for (String[] role : roles) {
            open(role[0]);
            for (int id : new int[]{R.id.silder_img_video_li, R.id.your_students_li, R.id.your_faculty_li}) {
                assertEquals(role[0].equals(ADMIN) ? View.VISIBLE : View.GONE, view(id).getVisibility());
            }
            // The batch-class entry stays hidden for every role here.
            assertEquals(View.GONE, view(R.id.batch_class_li).getVisibility());
            click("profile_rel");
            assertEquals(role[1], describe(next()));
        }
    }

    /**
     * Opening the menu slides the content right and shrinks it. Each entry then names the view to
     * click and the expected screen with its module id. Entries without a module id get the
     * trailing " null" removed, so "store_rel StoreListActivity" expects just the class name.
     */
    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        open(ADMIN);
        click("btnMenu");
        settle();
        assertTrue(view(R.id.content).getTranslationX() > 0 && view(R.id.content).getScaleX() < 1);
        String[] entries = {"live_class_rel BatchClassTActivity 1", "video_courses_rel BatchClassTActivity 2",
                "test_rel BatchClassTActivity 3", "book_rel BatchClassTActivity 4", "study_material_rel BatchClassTActivity 5",
                "daily_quiz_rel BatchClassTActivity 7", "live_class_li GetLiveClassActivity",
                "store_rel StoreListActivity", "download_t_li DownloadVideoActivity", "doubt_session_rel DoubtSessionActivity",
                "notification_rel AnnouncemnetLsitActivity", "notification_t_li AnnouncemnetLsitActivity",
                "my_course_t_rel PaymentHitsoryTActivity",
                "transaction_history_li PaymentHitsoryTActivity", "your_students_li StudentListActivity",
                "your_faculty_li TeacherListActivity", "silder_img_video_li SilderActivity",
                "privacy_policy_li PrivancyPoliceActivity", "settings_li SettingsActivity"};
        for (String entry : entries) {
            click(entry.split(" ")[0]);
            assertEquals(entry.substring(entry.indexOf(' ') + 1), describe(next(), "module_id").replace(" null", ""));
        }
    }

    /**
     * Share wraps the send intent in a chooser whose inner text holds the store link; Rate opens
     * the market scheme. The social icons open their fixed links in the order clicked.
     */
    @Test
    public void shareRateAndSocialLinks() throws Exception {
        open(STUDENT);
        click("share_app_rel");
        assertTrue(((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(PLAY));
        click("rate_us_rel");
        assertEquals("market://details?id=com.zalridex.schoolmanagementsystem", next().getDataString());
        StringBuilder links = new StringBuilder();
        for (String icon : new String[]{"facebook_img", "instagram_img", "youtube_img", "tiwer_img", "telegram_img"}) {
            click(icon);
            links.append(next().getDataString()).append(' ');
        }
        assertEquals("https://www.facebook.com/sampleacademy https://www.instagram.com/sampleacademy/ "
                + "https://youtube.com/c/sampleacademy https://twitter.com/sampleacademy https://t.me/sampleacademy ", links.toString());
        String whatsapp = "https://api.whatsapp.com/send?phone=+915550100100&text=Hello...";
        click("whatspp_img");
        // With no app resolving the intent, the click starts nothing.
        assertNull(next()); // WhatsApp is not installed
        handler(new Intent(Intent.ACTION_VIEW, Uri.parse(whatsapp)).setPackage("com.whatsapp"));
        click("whatspp_img");
        assertEquals(whatsapp, next().getDataString());
    }

    /**
     * Registers a ResolveInfo for exactly this intent, so the package manager reports an app that
     * handles it and the WhatsApp click starts it.
     */
    private void handler(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Logout finishes the screen and opens the sign-in screen. Is_Login becomes "False" and the
     * token is left as an empty string, since a removed key would give "False null".
     */
    @Test
    public void logout() throws Exception {
        open(TEACHER);
        click("logout_li");
        assertTrue(home.isFinishing());
        assertEquals("SignInT_Activity", describe(next()));
        SharedPreferences prefs = context.getSharedPreferences("School App", Context.MODE_PRIVATE);
        assertEquals("False ", prefs.getString("Is_Login", "") + " " + prefs.getString("Auth_Token", null));
    }

    /** Same version or none: no dialog; another: the update dialog, whose OK opens the store. */
    @Test
    public void versionSameNoAnswerAndDifferent() throws Exception {
        // Running AsyncTasks in place makes the version lookup finish inside open, so any dialog
        // exists by the time it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the lookup runs in place
        open(STUDENT);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String pkg = home.getPackageName();
        server.setStoreVersion(pkg, null);
        open(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A store version of "2.0" differs from the app's own, so this screen shows the update
        // dialog, which cannot be cancelled.
        server.setStoreVersion(pkg, "2.0");
        open(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing() && !shadowOf(dialog).isCancelable());
        assertEquals(home.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("old version"));
        assertEquals(home.getString(R.string.okay) + " " + home.getString(R.string.cancel),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PLAY, next().getDataString());
    }

    /** A store that does not answer holds no screen up: the lookup waits in the background. */
    @Test
    public void versionLookupKeepsNoScreenWaiting() throws Exception {
        // A server socket on a free port accepts nothing, so the lookup gets no answer; the screen
        // must still come up within four seconds.
        open(STUDENT);
        try (ServerSocket silent = new ServerSocket(0)) {
            Links.store_url = "http://localhost:" + silent.getLocalPort() + "/";
            long start = System.currentTimeMillis();
            open(null);
            assertTrue(System.currentTimeMillis() - start < 4000);
        }
    }

    /** Back closes the drawer; else a first press hints, a second within 9 s finishes, a later one hints. */
    @Test
    public void backTwice() throws Exception {
        // The hint is left shown at its first press; the press time is then set 9.5 s back, past
        // the 9 s window, so the next press hints again instead of finishing. Only the immediate
        // press after that finishes the screen.
        open(ADMIN);
        String hint = home.getString(R.string.exit_press_back_twice_message);
        click("btnMenu");
        settle();
        back();
        settle();
        assertFalse(((DrawerLayout) view(R.id.drawerlayout)).isDrawerOpen(GravityCompat.START));
        assertFalse(shows(hint));
        back();
        assertTrue(shows(hint) && !home.isFinishing());
        home.setMBackPressed(System.currentTimeMillis() - 9500); // the last press was 9.5 s ago
        back();
        assertFalse(home.isFinishing());
        back();
        assertTrue(home.isFinishing());
    }
}
