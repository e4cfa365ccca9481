/*
 * onCreate reads the user type from preferences and the batch and folder ids from the intent. It
 * wires the list, then hides the add button for type "4". Each onResume fetches the items, stores
 * them in Links.Study_Material_list and hands them to the adapter. Editing later reads an item
 * back from that shared list by position, so a load must come before any edit. Viewing records the
 * view with the server before a viewer opens, and deleting refetches the list. A top-level
 * extension at the end gives any AppCompatActivity a folder-rename dialog that calls back when the
 * server answers.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevia.logisticbookingapp.Adpater.StudyMaterialItemAdapter
import com.google.android.material.snackbar.Snackbar
import com.zalridex.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.Network.servicecall.school_api
import com.zalridex.schoolmanagementsystem.Network.servicecall.school_pref
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_sub_folder.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A folder's study material, shown with StudyMaterialItemAdapter and reloaded on resume, and the
 * members the adapter calls. SubFolderActivity (opened by FolderItemAdapter) and FolderNameActivity,
 * SubSubFolderActivity and StudyMaterialActivity are this screen.
 */
open class StudyMaterialHostActivity : AppCompatActivity() {
    /**
     * One adapter lives as long as the activity; each reload passes new data to it through setData
     * instead of building a new adapter.
     */
    val adapter = StudyMaterialItemAdapter()
    /**
     * Filled in onCreate from preferences; "4" hides the add button, and the value goes with every
     * request this class makes and to the adapter.
     */
    var user_type = ""
    /**
     * Both ids fall back to an empty string when the starting intent lacks the extra; they go with
     * the list request and are copied into the form intent.
     */
    var batch_id = ""
    var folder_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_folder)
        user_type = school_pref("User_Type")
        batch_id = intent.getStringExtra("Batch_id") ?: ""
        folder_id = intent.getStringExtra("Folder_id") ?: ""
        // A missing Folder_name extra yields null, which leaves the header empty.
        header_txt.text = intent.getStringExtra("Folder_name")
        ivBack.setOnClickListener { finish() }
        study_material_rv.layoutManager = LinearLayoutManager(this)
        study_material_rv.adapter = adapter
        // Type "4" can view but not add; the listener below is still set, but a gone button cannot
        // be tapped.
        if (user_type == "4") add_btn.visibility = View.GONE
        // Adding opens the form with is_edit "false", position 0 and an empty material id.
        add_btn.setOnClickListener { open_form("false", 0, "") }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refetches whenever the form or a viewer returns, so
        // an added or edited item appears.
        api_calling_for_study_material_list()
    }

    fun api_calling_for_study_material_list() {
        // Sends the stored credentials with the type, batch and folder; school_api runs the block
        // with the answer as it.
        school_api(ServiceCall.callGetStudyMaterialList(this, school_pref("Auth_ID"), school_pref("Auth_Token"), user_type, school_pref("Ins_id"), batch_id, folder_id)) {
            // The list is kept in the shared Links field because edit_study_material reads items
            // from it by position; the adapter receives the same list.
            Links.Study_Material_list = it.data
            adapter.setData(user_type, Links.Study_Material_list, this)
        }
    }

    /** ActivityStudyTMaterial for this batch and folder, with every extra key it reads. */
    private fun open_form(is_edit: String, position: Int, material_id: String?) = startActivity(
        Intent(this, ActivityStudyTMaterial::class.java).putExtra("Batch_id", batch_id).putExtra("Folder_id", folder_id)
            .putExtra("Chapter_id", intent.getStringExtra("Chapter_id") ?: "0")
            .putExtra("Subfolder_id", intent.getStringExtra("Sub_Folder_id") ?: "0")
            .putExtra("SubSubfolder_id", intent.getStringExtra("Sub_Sub_Folder_id") ?: "0")
            .putExtra("is_edit", is_edit).putExtra("position", "" + position).putExtra("type", "0").putExtra("material_id", material_id))

    /** Records the view (the server counts the student's attempts), then opens the viewer for the type. */
    fun api_calling_for_view_study_material(material_id: String?, file: String?, file_type: String?, name: String?) {
        // The viewer is started inside the block, after the view request has answered, not
        // straight away.
        school_api(ServiceCall.callViewStudyMaterial(this, school_pref("Auth_ID"), school_pref("Auth_Token"), user_type, school_pref("Ins_id"), material_id)) {
            // The file_type string picks the screen. "video link" and "video" share the player,
            // "file" opens the PDF screen and "audio" the media player. Any other value, null
            // included, opens MaterialShowActivity; for example, "image" goes there.
            val viewer = when (file_type) {
                "video link", "video" -> PlayerActivity::class.java
                "file" -> OpenPDFFileActivity::class.java
                "audio" -> URLMediaPlayerActivity::class.java
                else -> MaterialShowActivity::class.java
            }
            // "" + name turns a null name into the text "null" for Header.
            val intent = Intent(this, viewer).putExtra("Url_link", file).putExtra("File_Type", file_type).putExtra("Header", "" + name)
            // Only the PDF and audio viewers get Page_type "server"; the video and fallback
            // screens get no such extra.
            if (file_type == "file" || file_type == "audio") intent.putExtra("Page_type", "server")
            startActivity(intent)
        }
    }

    /**
     * Only shows the message; it makes no request and changes no data.
     */
    fun mes() {
        Snackbar.make(main_layout, "No attempt left for this material", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Cancel only closes the dialog; Okay sends the delete.
     */
    fun delete_app_dilogbox(message: String?, material_id: String?) {
        AlertDialog.Builder(this).setMessage(message).setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.okay) { _, _ ->
                school_api(ServiceCall.callDeleteStudyMaterial(this, school_pref("Auth_ID"), school_pref("Auth_Token"), user_type, school_pref("Ins_id"), material_id)) {
                    // Refetching refills both the shared list and the adapter, so positions used
                    // by edit_study_material match the screen again.
                    api_calling_for_study_material_list()
                }
            }.show()
    }

    fun edit_study_material(position: Int) {
        // position indexes Links.Study_Material_list, so it must come from the list last given to
        // the adapter; an out-of-range value throws IndexOutOfBoundsException.
        open_form("true", position, Links.Study_Material_list[position].studyMaterialId)
    }

    fun download(file: String?, file_type: String?, name: String?) {
        val uri = Uri.parse(file)
        // The saved name is the URL's last path segment, e.g. .../files/notes.pdf lands in
        // Downloads as notes.pdf; the title labels the download notification.
        val request = DownloadManager.Request(uri).setTitle(name).setDescription(file_type)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
        (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // The snackbar shows as soon as the request is queued, not when it finishes; the system
        // notification reports completion.
        Snackbar.make(main_layout, "Downloading " + name, Snackbar.LENGTH_LONG).show()
    }
}

/** The folder rename of StudyMaterialTActivity and FolderNameActivity: an empty name shows an error. */
fun AppCompatActivity.edit_folder_dialog(folder_id: String?, folder_name: String?, reload: () -> Unit) {
    // The field starts with the folder's current name.
    val et = EditText(this)
    et.setText(folder_name)
    // Save gets a null listener and is given its own listener after show(), so a tap with an empty
    // name keeps the dialog open instead of closing it; getButton only returns the button once the
    // dialog is shown.
    val dialog = AlertDialog.Builder(this).setTitle("Edit Folder").setView(et)
        .setPositiveButton("Save", null).setNegativeButton(R.string.cancel, null).show()
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        // Whitespace-only names count as empty: "  " trims to "" and shows the error, while "
        // Math " is sent as "Math".
        if (et.text.toString().trim().isEmpty()) {
            et.error = "Please enter the folder name"
        } else {
            school_api(ServiceCall.callEditFolder(this, school_pref("Auth_ID"), school_pref("Auth_Token"), school_pref("User_Type"), school_pref("Ins_id"), folder_id, et.text.toString().trim())) {
                // The dialog closes, and the caller's reload runs, only inside the request's
                // block, so it stays open while the request is pending.
                dialog.dismiss()
                reload()
            }
        }
    }
}
