/*
 * Drives the material form activity under Robolectric against the per-test school server from
 * TestSupport, and checks each result by reading the folder's material list back from that server.
 * form() signs in as the teacher, keeping the session in the teacher field, and builds the
 * activity from add-mode extras that the caller may override. materials() reuses that session, so
 * form() has to run first in each test. The adding tests expect the new entry at index 5 because
 * the folder holds five materials beforehand, as the edit, empty-input and refusal tests assert.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.ActivityStudyTMaterial;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum;
import com.zalridex.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** ActivityStudyTMaterial, adding and editing a material of batch 2's folder 1 against the server. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialFormTest extends TestSupport {

    /**
     * Session of the last form() call; set only there and read by materials() for its auth id and
     * token.
     */
    private SignInDatum teacher;

    /**
     * Extras come in name/value pairs after the add-mode defaults; a repeated name replaces the
     * default, so form("is_edit", "true") yields an edit form. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private ActivityStudyTMaterial form(String... extra) throws Exception {
        teacher = signIn(TEACHER);
        Intent in = new Intent(context, ActivityStudyTMaterial.class).putExtra("Batch_id", "2").putExtra("Folder_id", "1")
                .putExtra("Chapter_id", "0").putExtra("Subfolder_id", "0").putExtra("SubSubfolder_id", "0").putExtra("position", "0")
                .putExtra("is_edit", "false").putExtra("type", "0").putExtra("material_id", "");
        for (int i = 0; i < extra.length; i += 2) in.putExtra(extra[i], extra[i + 1]);
        // setup() runs create, start and resume, so the views are inflated and filled when it
        // returns.
        return Robolectric.buildActivity(ActivityStudyTMaterial.class, in).setup().get();
    }

    /**
     * Fetches the list straight from the server with the teacher's session, independent of the
     * activity; each call is a fresh request, so it shows what the last save stored.
     */
    private List<StudyMaterialList> materials() throws Exception {
        return ServiceCall.callGetStudyMaterialList(context, teacher.getAuthId(), teacher.getAuthToken(), "3", "1", "2", "1")
                .execute().body().getData();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * setSelection posts the item-selected callback to the main looper; idling runs the listener,
     * so visibility and value changes show before the next assertion.
     */
    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addVideoLinkWithGalleryThumbnail() throws Exception {
        ActivityStudyTMaterial a = form();
        type(a, R.id.et_material_name, "Vectors intro");
        type(a, R.id.et_video_link, "https://www.youtube.com/watch?v=Vec123");
        // Position 1 of the attempts spinner, saved as attempts "2" in the assertion below.
        select(a, R.id.select_attemate_sp, 1); // "2"
        // Tapping the thumbnail area shows the source chooser card; its gallery entry then starts
        // an ACTION_PICK intent, which is read back here rather than launched.
        a.findViewById(R.id.thumbnail_layout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.selection_cv).getVisibility());
        a.findViewById(R.id.galley_gallery_txt).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(context.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 PNG in the cache directory serves both as the picked image and as the bytes
            // the server must return for the thumbnail.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a provider that gives no file path (no DATA column): the photo shows all the same
        Uri noPath = Uri.parse("content://media.example/photo/7");
        // The resolver serves the PNG bytes for this URI, while the cursor reports no column at
        // all (getColumnIndex returns -1), so any lookup of a file path through the query finds
        // none.
        shadowOf(context.getContentResolver()).registerInputStream(noPath, new FileInputStream(png));
        shadowOf(context.getContentResolver()).setCursor(noPath, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return -1; }
            @Override public void close() {}
        });
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noPath));
        // The looper clock is paused in these tests; idleFor advances it 500 ms so work posted
        // with a delay inside that window runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((ImageView) a.findViewById(R.id.thumbnail_img)).getDrawable() instanceof BitmapDrawable);
        // A second pick hands over a file URI for the same PNG; the thumbnail stored on the server
        // is later compared byte for byte with this file.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        a.findViewById(R.id.btnsignup).performClick();
        // The activity finishes only after the save request is answered, so from here on the
        // server holds the new material.
        waitFor(a::isFinishing);
        StudyMaterialList added = materials().get(5);
        assertEquals("Vectors intro|video link|https://www.youtube.com/watch?v=Vec123|2", added.getStudyMaterialName() + "|"
                + added.getStudyMaterialFileType() + "|" + added.getStudyMaterialFile() + "|" + added.getStudyMaterialAttempts());
        // Downloads the thumbnail URL the server stored and requires exactly the bytes that were
        // picked.
        assertArrayEquals(Files.readAllBytes(png.toPath()), download(added.getmStudyMaterialFileThumbnail()));
    }

    /**
     * Reads the whole body at the URL with a plain stream; used for files the server serves back.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void addFileFromThePicker() throws Exception {
        ActivityStudyTMaterial a = form();
        type(a, R.id.et_material_name, "Work and energy notes");
        // Position 1 of the file-type spinner is "file"; the assertions below check that the form
        // swaps the video link field for a file name field.
        select(a, R.id.select_file_type_sp, 1); // "file"
        assertEquals(View.VISIBLE, a.findViewById(R.id.file_name_li).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.video_link_li).getVisibility());
        // Position 10 of the attempts spinner is "Unlimited", which the server stores as attempts
        // "0".
        select(a, R.id.select_attemate_sp, 10); // "Unlimited"
        a.findViewById(R.id.et_file_name).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Tapping the file name opens the picker library's activity; only its class name is
        // checked, and the result is delivered by hand below.
        assertEquals("droidninja.filepicker.FilePickerActivity", pick.getComponent().getClassName());
        File pdf = new File(context.getCacheDir(), "energy.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 work and energy".getBytes());
        ArrayList<String> docs = new ArrayList<>();
        docs.add(pdf.getAbsolutePath());
        // The picker's result carries absolute paths under the SELECTED_DOCS list extra; here one
        // path, to the small PDF written above.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", docs));
        // After a pick, the error line's hint changes to the selected-file text.
        assertEquals(a.getString(R.string.hint_selected_file), ((TextView) a.findViewById(R.id.et_file_name_error)).getHint());
        a.findViewById(R.id.btnsignup).performClick();
        waitFor(a::isFinishing);
        StudyMaterialList added = materials().get(5);
        assertEquals("Work and energy notes|file|0", added.getStudyMaterialName() + "|" + added.getStudyMaterialFileType()
                + "|" + added.getStudyMaterialAttempts());
        // The stored file URL must serve exactly the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), download(added.getStudyMaterialFile()));
    }

    @Test
    public void editFillsFromTheListAndSaves() throws Exception {
        // Called only to sign in the teacher, so materials() has a session.
        form();
        // The static list is filled from the server before the edit form is created; entry 0 is
        // material 1.
        Links.Study_Material_list = materials();
        // material 1: a video link with unlimited ("0") attempts
        ActivityStudyTMaterial a = form("is_edit", "true", "position", "0", "type", "0", "material_id", "1");
        assertEquals("Kinematics lecture (YouTube)", ((EditText) a.findViewById(R.id.et_material_name)).getText().toString());
        assertEquals("https://www.youtube.com/watch?v=Kq3nV8xZp2E", ((EditText) a.findViewById(R.id.et_video_link)).getText().toString());
        // Attempts "0" appears as the "Unlimited" item of the spinner.
        assertEquals("Unlimited", ((Spinner) a.findViewById(R.id.select_attemate_sp)).getSelectedItem());
        type(a, R.id.et_material_name, "Kinematics, part 1");
        a.findViewById(R.id.btnsignup).performClick();
        waitFor(a::isFinishing);
        StudyMaterialList edited = materials().get(0);
        assertEquals("1|Kinematics, part 1|video link|0", edited.getStudyMaterialId() + "|" + edited.getStudyMaterialName() + "|"
                + edited.getStudyMaterialFileType() + "|" + edited.getStudyMaterialAttempts());
        // Editing replaces material 1 in place; the list still has five entries.
        assertEquals(5, materials().size());
    }

    @Test
    public void emptyNameOrLinkShowErrorsAndSendNothing() throws Exception {
        ActivityStudyTMaterial a = form();
        // The first press has an empty name, so the name error is expected; the second press has a
        // name but no link and gets the link error.
        a.findViewById(R.id.btnsignup).performClick();
        assertEquals(a.getString(R.string.material_name_error), ((TextView) a.findViewById(R.id.et_material_name_error)).getText().toString());
        type(a, R.id.et_material_name, "No link yet");
        a.findViewById(R.id.btnsignup).performClick();
        assertEquals(a.getString(R.string.video_link_error), ((TextView) a.findViewById(R.id.et_video_link_error)).getText().toString());
        // With invalid input the loading overlay stays hidden, the activity stays open and the
        // server still lists five materials.
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
        assertFalse(a.isFinishing());
        assertEquals(5, materials().size());
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        ActivityStudyTMaterial a = form();
        type(a, R.id.et_material_name, "Notes without a file");
        // With type "file" and no file picked, the save goes to the server, which refuses it. The
        // refusal text is searched anywhere under the window because only the server's answer puts
        // it on screen.
        select(a, R.id.select_file_type_sp, 1);
        a.findViewById(R.id.btnsignup).performClick();
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("Please upload the file"));
        assertFalse(a.isFinishing());
        assertEquals(5, materials().size());
    }
}
