/*
 * Tests the folder list and the material list of batch 2's "Mechanics" folder on the per-test
 * school server, as teacher and as student. folders() opens the folder screen for a batch, and
 * row() waits for the server's rows and lays the RecyclerView out so a row's views can be found.
 * mechanics() opens the first folder through the intent its folder row starts. Each test signs in
 * before opening a screen, and signing in again replaces the stored session, so screens built
 * afterwards show the new user's view. The folder holds five materials, in the order listed in
 * VIEWERS.
 */
package com.zalridex.schoolmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.ActivityStudyTMaterial;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialTActivity;
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity;
import com.zalridex.schoolmanagementsystem.Activity.URLMediaPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** StudyMaterialTActivity with FolderItemAdapter, SubFolderActivity with StudyMaterialItemAdapter. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialTest extends TestSupport {

    /**
     * Module_id and Batch_price are fixed; 4500 is the figure the unbought-batch test looks for in
     * the purchase text. Purchase_status is passed as the string "true" or "false".
     */
    private StudyMaterialTActivity folders(String batchId, String purchased) {
        Intent in = new Intent(context, StudyMaterialTActivity.class).putExtra("Module_id", "5").putExtra("Batch_id", batchId)
                .putExtra("Batch_name", "Batch " + batchId).putExtra("Purchase_status", purchased).putExtra("Batch_price", "4500");
        return Robolectric.buildActivity(StudyMaterialTActivity.class, in).setup().get();
    }

    /** The row at i, laid out. */
    static View row(Activity activity, int rvId, int i) {
        // Waits until the adapter exists and has more than i rows, since rows arrive only after
        // the server answers.
        RecyclerView rv = activity.findViewById(rvId);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // Without this explicit measure and layout, at 1000×5000 px, no view holder is bound, so
        // findViewHolderForAdapterPosition would return null and .itemView would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The folder "Mechanics" of batch 2 opened from the folder list, as FolderItemAdapter opens it. */
    private ActivityController<SubFolderActivity> mechanics() {
        // Batch 2 is passed as bought, so the folder rows are shown.
        StudyMaterialTActivity activity = folders("2", "true");
        row(activity, R.id.folder_rv, 0).findViewById(R.id.btn_folder).performClick();
        // The started intent is taken rather than run, and the sub-folder screen is built from it,
        // so its extras are exactly the ones the folder row sets.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SubFolderActivity.class, next).setup();
    }

    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.study_material_rv)).getAdapter().getItemCount();
    }

    @Test
    public void foldersListAndOpen() throws Exception {
        signIn(TEACHER);
        StudyMaterialTActivity activity = folders("2", "true");
        // texts() lists texts in layout order, so index 0 of a row is the folder name.
        assertEquals("Mechanics", texts(row(activity, R.id.folder_rv, 0)).get(0));
        assertEquals("Thermodynamics", texts(row(activity, R.id.folder_rv, 1)).get(0));
        row(activity, R.id.folder_rv, 0).findViewById(R.id.btn_folder).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubFolderActivity.class.getName(), next.getComponent().getClassName());
        // Opening passes folder 1 of batch 2, the same ids the form tests use.
        assertEquals("1", next.getStringExtra("Folder_id"));
        assertEquals("2", next.getStringExtra("Batch_id"));
    }

    @Test
    public void renameFolder() throws Exception {
        signIn(TEACHER);
        StudyMaterialTActivity activity = folders("2", "true");
        // The row's menu icon opens a rename dialog prefilled with the current name.
        row(activity, R.id.folder_rv, 0).findViewById(R.id.menu_img).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = findEditText(dialog.getWindow().getDecorView());
        assertEquals("Mechanics", name.getText().toString());
        // A name of only a space is rejected: the field shows an error and the dialog stays open.
        name.setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter the folder name", name.getError());
        assertTrue(dialog.isShowing());
        name.setText("Kinematics");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog closes, and the row shows the new name, only after the server answers, hence
        // the waits.
        waitFor(() -> !dialog.isShowing());
        waitFor(() -> texts(row(activity, R.id.folder_rv, 0)).contains("Kinematics"));
    }

    /**
     * Searches depth first, trying a group's children before the view itself, and returns the
     * first EditText found, or null when there is none.
     */
    private static EditText findEditText(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEditText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    @Test
    public void unboughtBatchShowsNoFolder() throws Exception {
        signIn(STUDENT);
        // A student with batch 3 not bought: the purchase line shows the price and the list gets
        // no adapter at all.
        StudyMaterialTActivity activity = folders("3", "false");
        assertTrue(((TextView) activity.findViewById(R.id.purchase_txt)).getText().toString().contains("4500"));
        assertNull(((RecyclerView) activity.findViewById(R.id.folder_rv)).getAdapter());
        // bought: the folders, without the edit menu
        activity = folders("2", "true");
        assertEquals(View.GONE, row(activity, R.id.folder_rv, 0).findViewById(R.id.menu_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.purchase_txt).getVisibility());
    }

    @Test
    public void materialListAddAndDownload() throws Exception {
        signIn(TEACHER);
        SubFolderActivity activity = mechanics().get();
        waitFor(() -> count(activity) == 5);
        // Row 2 is "Mechanics formula sheet"; the teacher sees "Attempt Left : 2" where the
        // student, with one attempt used, sees 1, and only the teacher's row has Download, Edit
        // and Delete.
        assertEquals(texts(row(activity, R.id.study_material_rv, 2)).toString(), "[Mechanics formula sheet, Attempt Left : 2, Download, Edit, Delete]");
        activity.findViewById(R.id.add_btn).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStudyTMaterial.class.getName(), form.getComponent().getClassName());
        // The add button passes batch 2 and folder 1, with chapter, sub-folder, sub-sub-folder and
        // position all "0", the same defaults StudyMaterialFormTest uses for adding.
        assertEquals("2/1/0/0/0/0", String.join("/", form.getStringExtra("Batch_id"), form.getStringExtra("Folder_id"),
                form.getStringExtra("Chapter_id"), form.getStringExtra("Subfolder_id"), form.getStringExtra("SubSubfolder_id"), form.getStringExtra("position")));
        row(activity, R.id.study_material_rv, 2).findViewById(R.id.download_img).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager counts enqueued requests; one tap enqueues exactly one.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // a student gets no add button
        signIn(STUDENT);
        // mechanics() builds new activities after the sign-in, so this screen is the student's.
        assertEquals(View.GONE, mechanics().get().findViewById(R.id.add_btn).getVisibility());
    }

    /**
     * Indexed by row position: the viewer each of the five materials opens, in list order.
     */
    private static final Class<?>[] VIEWERS = {PlayerActivity.class, PlayerActivity.class, OpenPDFFileActivity.class,
            URLMediaPlayerActivity.class, MaterialShowActivity.class}; // video link, video, file, audio, photo

    @Test
    public void eachTypeOpensItsViewerForStudentsAndOthers() throws Exception {
        for (String user : new String[]{STUDENT, TEACHER}) {
            signIn(user);
            SubFolderActivity activity = mechanics().get();
            waitFor(() -> count(activity) == 5);
            for (int i = 0; i < 5; i++) {
                row(activity, R.id.study_material_rv, i).findViewById(R.id.batch_class_cv).performClick();
                Intent[] next = new Intent[1];
                // The one-element array lets the lambda keep the intent it polls for;
                // getNextStartedActivity removes the intent it returns, so it can be read only
                // once.
                waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
                assertEquals(VIEWERS[i].getName(), next[0].getComponent().getClassName());
                // Only the file (row 2) and audio (row 3) intents carry Page_type "server"; the
                // others carry none.
                assertEquals(i == 2 || i == 3 ? "server" : null, next[0].getStringExtra("Page_type"));
                assertTrue(next[0].getStringExtra("Url_link").length() > 0);
            }
        }
    }

    @Test
    public void limitedAttemptsRunOutThenMes() throws Exception {
        signIn(STUDENT);
        ActivityController<SubFolderActivity> controller = mechanics();
        SubFolderActivity activity = controller.get();
        waitFor(() -> count(activity) == 5);
        // material 3: two attempts, one used
        assertTrue(texts(row(activity, R.id.study_material_rv, 2)).contains("Attempt Left : 1"));
        // Opening it as a student uses an attempt; only the start of the viewer is awaited here.
        row(activity, R.id.study_material_rv, 2).findViewById(R.id.batch_class_cv).performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        // After a pause and resume, the row is expected to show 0 attempts left.
        controller.pause().resume();
        waitFor(() -> texts(row(activity, R.id.study_material_rv, 2)).contains("Attempt Left : 0"));
        row(activity, R.id.study_material_rv, 2).findViewById(R.id.batch_class_cv).performClick();
        // With no attempt left, a tap shows this message and starts no viewer; the null check
        // below holds because the earlier viewer intent was already consumed by
        // getNextStartedActivity.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("No attempt left for this material"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // unlimited ("0") stays open however often it is viewed
        for (int i = 0; i < 3; i++) {
            // Row 3 has unlimited attempts, so each of three taps starts a viewer.
            row(activity, R.id.study_material_rv, 3).findViewById(R.id.batch_class_cv).performClick();
            waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        }
    }

    @Test
    public void deleteAsksThenReloads() throws Exception {
        signIn(TEACHER);
        SubFolderActivity activity = mechanics().get();
        waitFor(() -> count(activity) == 5);
        // Deleting asks first; the dialog must show the delete message before its positive button
        // is pressed.
        row(activity, R.id.study_material_rv, 0).findViewById(R.id.delete_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.lbl_delete_mes)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the server deletes material 1, the list reloads to four rows and the former second
        // row moves to the top.
        waitFor(() -> count(activity) == 4);
        assertEquals("Newton's laws lecture", texts(row(activity, R.id.study_material_rv, 0)).get(0));
    }

    @Test
    public void editOpensTheFilledForm() throws Exception {
        signIn(TEACHER);
        SubFolderActivity activity = mechanics().get();
        waitFor(() -> count(activity) == 5);
        row(activity, R.id.study_material_rv, 2).findViewById(R.id.edit_icon).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        // Editing row 2 passes is_edit "true", position "2", type "0", material id "3", batch "2"
        // and folder "1"; the form built from that intent shows the material's name.
        assertEquals("true/2/0/3/2/1", String.join("/", form.getStringExtra("is_edit"), form.getStringExtra("position"),
                form.getStringExtra("type"), form.getStringExtra("material_id"), form.getStringExtra("Batch_id"), form.getStringExtra("Folder_id")));
        ActivityStudyTMaterial edit = Robolectric.buildActivity(ActivityStudyTMaterial.class, form).setup().get();
        assertEquals("Mechanics formula sheet", ((EditText) edit.findViewById(R.id.et_material_name)).getText().toString());
    }
}
