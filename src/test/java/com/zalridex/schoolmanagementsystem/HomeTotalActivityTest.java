package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.zalridex.schoolmanagementsystem.Activity.Admin.EditSubAdminActivity;
import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeTotalActivity;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.Activity.Admin.PaymentHitsoryTActivity;
import com.zalridex.schoolmanagementsystem.Activity.Announcement.AnnouncemnetLsitActivity;
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchClassTActivity;
import com.zalridex.schoolmanagementsystem.Activity.DoubtSession.DoubtSessionActivity;
import com.zalridex.schoolmanagementsystem.Activity.Download.DownloadVideoActivity;
import com.zalridex.schoolmanagementsystem.Activity.Live.GetLiveClassActivity;
import com.zalridex.schoolmanagementsystem.Activity.Settings.PrivancyPoliceActivity;
import com.zalridex.schoolmanagementsystem.Activity.Settings.SettingsActivity;
import com.zalridex.schoolmanagementsystem.Activity.Slider.SilderActivity;
import com.zalridex.schoolmanagementsystem.Activity.Store.StoreListActivity;
import com.zalridex.schoolmanagementsystem.Activity.Student.EditStudentActivity;
import com.zalridex.schoolmanagementsystem.Activity.Student.StudentListActivity;
import com.zalridex.schoolmanagementsystem.Activity.Teacher.EditProfileTeacher;
import com.zalridex.schoolmanagementsystem.Activity.Teacher.TeacherListActivity;
import com.zalridex.schoolmanagementsystem.User.Total.SignInT_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTotalActivityTest extends TestSupport {
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.zalridex.schoolmanagementsystem";
    private HomeTotalActivity home;

    private HomeTotalActivity open(String user) throws Exception {
        if (user != null) signIn(user);
        home = Robolectric.buildActivity(HomeTotalActivity.class).setup().get();
        return home;
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private boolean shows(String text) {
        return String.join("|", texts(home.getWindow().getDecorView())).contains(text);
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private void back() {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run to its end: it moves on drawing passes, which the host does not make by itself. */
    private void settle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void headerShowsTheSignedInUser() throws Exception {
        open(STUDENT2);
        assertEquals("Kiran Rao", ((TextView) view(R.id.tv_user_name)).getText().toString());
        assertEquals("9000000004", ((TextView) view(R.id.tv_user_mobile)).getText().toString());
        assertEquals("Kiran Rao", ((TextView) view(R.id.tv_name)).getText().toString());
        assertEquals(R.drawable.ic_engineer, shadowOf(((ImageView) view(R.id.profile_img)).getDrawable()).getCreatedFromResId());
        open(STUDENT);
        ImageView photo = view(R.id.profile_img);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void bannersFillThePagerWithDotsAndMoveEveryNineSeconds() throws Exception {
        open(STUDENT);
        ViewPager pager = view(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, view(R.id.banner_rel).getVisibility());
        assertEquals(2, ((DotsIndicator) view(R.id.dots)).getPager().getCount());
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bannerRefusalHidesTheAreaAndNoServerShowsTheFailure() throws Exception {
        signIn(ADMIN);
        context.getSharedPreferences("School App", Context.MODE_PRIVATE).edit().putString("Auth_Token", "stale").commit();
        open(null);
        waitFor(() -> shows("Unauthorized"));
        assertEquals(View.GONE, view(R.id.banner_rel).getVisibility());
        server.stop();
        open(null);
        waitFor(() -> shows("Failed to connect"));
    }

    @Test
    public void batchStripShowsTheInstituteBatchesWithTheFirstSelected() throws Exception {
        open(ADMIN);
        RecyclerView strip = view(R.id.batch_dashboard_rv);
        waitFor(() -> strip.getAdapter() != null && strip.getChildCount() > 0);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertTrue(texts(strip).contains("Foundation Maths"));
        assertTrue(Links.dashboard_batch_list.get(0).getIs_selected());
        assertFalse(Links.dashboard_batch_list.get(1).getIs_selected());
        TextView first = strip.getChildAt(0).findViewById(R.id.batch_class_txt);
        TextView second = strip.getChildAt(1).findViewById(R.id.batch_class_txt);
        assertEquals(R.drawable.bg_btn_shape, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_btn_border_shape, shadowOf(second.getBackground()).getCreatedFromResId());
    }

    /** Teachers and students lose the slider, students and faculty entries; each role gets its profile editor. */
    @Test
    public void rolesDecideTheEntriesAndTheProfileEditor() throws Exception {
        Object[][] roles = {{ADMIN, View.VISIBLE, EditSubAdminActivity.class},
                {TEACHER, View.GONE, EditProfileTeacher.class}, {STUDENT, View.GONE, EditStudentActivity.class}};
        for (Object[] role : roles) {
            open((String) role[0]);
            for (int id : new int[]{R.id.silder_img_video_li, R.id.your_students_li, R.id.your_faculty_li}) {
                assertEquals(role[0] + "", role[1], view(id).getVisibility());
            }
            assertEquals(View.GONE, view(R.id.batch_class_li).getVisibility());
            click(R.id.profile_rel);
            assertEquals(((Class<?>) role[2]).getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void drawerOpensPushingTheContentAndEveryEntryOpensItsScreen() throws Exception {
        open(ADMIN);
        DrawerLayout drawer = view(R.id.drawerlayout);
        click(R.id.btnMenu);
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(view(R.id.content).getTranslationX() > 0);
        assertTrue(view(R.id.content).getScaleX() < 1);
        Object[][] entries = {
                {R.id.live_class_rel, BatchClassTActivity.class, "1"}, {R.id.video_courses_rel, BatchClassTActivity.class, "2"},
                {R.id.test_rel, BatchClassTActivity.class, "3"}, {R.id.book_rel, BatchClassTActivity.class, "4"},
                {R.id.study_material_rel, BatchClassTActivity.class, "5"}, {R.id.daily_quiz_rel, BatchClassTActivity.class, "7"},
                {R.id.batch_class_li, BatchClassTActivity.class, null}, {R.id.live_class_li, GetLiveClassActivity.class, null},
                {R.id.store_rel, StoreListActivity.class, null}, {R.id.download_t_li, DownloadVideoActivity.class, null},
                {R.id.doubt_session_rel, DoubtSessionActivity.class, null}, {R.id.notification_rel, AnnouncemnetLsitActivity.class, null},
                {R.id.notification_t_li, AnnouncemnetLsitActivity.class, null}, {R.id.btn_notification, AnnouncemnetLsitActivity.class, null},
                {R.id.my_course_t_rel, PaymentHitsoryTActivity.class, null}, {R.id.transaction_history_li, PaymentHitsoryTActivity.class, null},
                {R.id.your_students_li, StudentListActivity.class, null}, {R.id.your_faculty_li, TeacherListActivity.class, null},
                {R.id.silder_img_video_li, SilderActivity.class, null}, {R.id.privacy_policy_li, PrivancyPoliceActivity.class, null},
                {R.id.settings_li, SettingsActivity.class, null}};
        for (Object[] e : entries) {
            click((Integer) e[0]);
            Intent started = next();
            assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
            assertEquals(e[2], started.getStringExtra("module_id"));
        }
    }

    @Test
    public void shareRateAndSocialLinksOpenTheirPages() throws Exception {
        open(STUDENT);
        click(R.id.share_app_rel);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PLAY));
        click(R.id.rate_us_rel);
        assertEquals("market://details?id=com.zalridex.schoolmanagementsystem", next().getDataString());
        int[] icons = {R.id.facebook_img, R.id.instagram_img, R.id.youtube_img, R.id.tiwer_img, R.id.telegram_img};
        String[] links = {"https://www.facebook.com/sampleacademy", "https://www.instagram.com/sampleacademy/",
                "https://youtube.com/c/sampleacademy", "https://twitter.com/sampleacademy", "https://t.me/sampleacademy"};
        for (int i = 0; i < icons.length; i++) {
            click(icons[i]);
            assertEquals(links[i], next().getDataString());
        }
        String whatsapp = "https://api.whatsapp.com/send?phone=+915550100100&text=Hello...";
        click(R.id.whatspp_img);
        assertNull(next());
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsapp)).setPackage("com.whatsapp");
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(chat, handler("com.whatsapp"));
        click(R.id.whatspp_img);
        assertEquals(whatsapp, next().getDataString());
        // No app takes the market link: the web page opens instead.
        shadowOf(home.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.zalridex.schoolmanagementsystem";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), handler("browser"));
        click(R.id.rate_us_rel);
        assertEquals(web, next().getDataString());
    }

    private static ResolveInfo handler(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    @Test
    public void logoutClearsTheSessionAndOpensSignIn() throws Exception {
        open(TEACHER);
        click(R.id.logout_li);
        assertTrue(home.isFinishing());
        assertEquals(SignInT_Activity.class.getName(), next().getComponent().getClassName());
        assertEquals("False", context.getSharedPreferences("School App", Context.MODE_PRIVATE).getString("Is_Login", ""));
        assertEquals("", context.getSharedPreferences("School App", Context.MODE_PRIVATE).getString("Auth_Token", null));
    }

    /** Same version: no dialog; no answer: no dialog; another version: the update dialog, whose OK opens the store. */
    @Test
    public void versionCheckSameNoAnswerAndDifferent() throws Exception {
        open(STUDENT);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.setStoreVersion("com.zalridex.schoolmanagementsystem", null);
        open(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.setStoreVersion("com.zalridex.schoolmanagementsystem", "2.0");
        open(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("old version"));
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(home.getString(R.string.okay), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(home.getString(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PLAY, next().getDataString());
    }

    /** Back closes an open drawer; else the first press hints, a second within 9 s finishes, a later one hints again. */
    @Test
    public void backClosesTheDrawerThenNeedsTwoPresses() throws Exception {
        open(ADMIN);
        DrawerLayout drawer = view(R.id.drawerlayout);
        click(R.id.btnMenu);
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        back();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(shows(home.getString(R.string.exit_press_back_twice_message)));
        back();
        assertTrue(shows(home.getString(R.string.exit_press_back_twice_message)));
        assertFalse(home.isFinishing());
        home.setMBackPressed(System.currentTimeMillis() - 9500); // the last press was 9.5 s ago
        back();
        assertFalse(home.isFinishing());
        back();
        assertTrue(home.isFinishing());
    }
}
