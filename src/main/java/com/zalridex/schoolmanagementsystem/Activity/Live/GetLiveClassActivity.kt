/*
 * Loads the live classes on every onResume and splits them by liveClassStatus into a scheduled
 * adapter and a completed one. If batch_id is empty, the request carries no batch. The public
 * methods are the entry points for adding, editing, going live, joining, completing, deleting and
 * downloading a class. Every server action goes through school_api, and the ones that change a
 * class reload the list. scheduled_list is the shared state: edit and go-live find a class by its
 * position in it, so a position must refer to the list that was loaded last.
 */
package com.zalridex.schoolmanagementsystem.Activity.Live

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevia.logisticbookingapp.Adpater.PastClassItemAdapter
import com.cymevia.logisticbookingapp.Adpater.ScheduledClassItemAdapter
import com.zalridex.schoolmanagementsystem.Network.model.LiveClass.LiveClassListDatum
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.Network.servicecall.school_api
import com.zalridex.schoolmanagementsystem.Network.servicecall.school_pref
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_get_live_class.*
import kotlinx.android.synthetic.main.live_class_dialog_layout.view.*

/**
 * The live classes of a batch (extras Module_id, Batch_id, Batch_name, Purchase_status) or, with no
 * extras, of all the user's batches: the scheduled ones above, the completed ones below.
 */
class GetLiveClassActivity : AppCompatActivity() {
    // Empty when there is no Batch_id extra. The request is then sent without a batch and the add
    // button is hidden.
    var batch_id = ""
    var user_type = ""
    // Holds only the classes that are not completed, in server order. This is the list that
    // positions given to add_live_class_dialogbox and go_live_class_dialogbox index into.
    var scheduled_list: List<LiveClassListDatum> = ArrayList()
    // These are the spinner's choices. The chosen text is saved as the class method, and
    // api_calling_for_join_live_class later compares it to decide how to open the class.
    val methods = listOf("YouTube", "Zoom", "Google Meet")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_live_class)
        user_type = school_pref("User_Type")
        batch_id = intent.getStringExtra("Batch_id") ?: ""
        scheduled_rv.layoutManager = LinearLayoutManager(this)
        past_rv.layoutManager = LinearLayoutManager(this)
        // A class is added to a batch: the drawer's list of every batch has no add button.
        if (user_type.equals("4") || batch_id.isEmpty()) add_live_class_btn.visibility = View.GONE
        // A new class starts with is_edit false; position -1 is never read in that case.
        add_live_class_btn.setOnClickListener { add_live_class_dialogbox(false, -1) }
    }

    override fun onResume() {
        super.onResume()
        // A student sees no class of a batch not bought.
        if (user_type.equals("4") && intent.hasExtra("Purchase_status") && intent.getStringExtra("Purchase_status") != "true") return
        // Reached when the user is not type "4", when there is no Purchase_status extra, or when
        // that extra is exactly "true". Loading on each resume brings in changes made meanwhile.
        api_calling_for_live_class_list()
    }

    private fun api_calling_for_live_class_list() {
        // The block gets the parsed response; if data is null, an empty list is used.
        school_api(ServiceCall.callGetLiveClassList(this, school_pref("Auth_ID"), school_pref("Auth_Token"), user_type, school_pref("Ins_id"), batch_id)) {
            val list = it.data ?: listOf()
            // Any status other than exactly "completed", a null status included, counts as
            // scheduled.
            scheduled_list = list.filter { it.liveClassStatus != "completed" }
            scheduled_rv.adapter = ScheduledClassItemAdapter(scheduled_list, user_type, this@GetLiveClassActivity)
            past_rv.adapter = PastClassItemAdapter(user_type, list.filter { it.liveClassStatus == "completed" }, this@GetLiveClassActivity)
        }
    }

    // Join, delete, go-live and complete differ only in the action name and class id. done runs
    // from inside school_api's block.
    private fun live_class_action(action: String, live_class_id: String?, done: () -> Unit) {
        school_api(ServiceCall.callLiveClassAction(this, action, school_pref("Auth_ID"), school_pref("Auth_Token"), user_type, school_pref("Ins_id"), live_class_id)) { done() }
    }

    // ok runs only on the positive button; the negative button just closes the dialog.
    private fun confirm(message: String, ok: () -> Unit) {
        AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(R.string.okay) { _, _ -> ok() }
            .setNegativeButton(R.string.cancel, null).show()
    }

    fun delete_app_dilogbox(message: String?, live_class_id: String?) {
        // The caller supplies the confirmation text, and a deletion is followed by a reload.
        confirm("" + message) { live_class_action("delete_live_class", live_class_id) { api_calling_for_live_class_list() } }
    }

    fun download(url: String?, title: String?) {
        // The system DownloadManager does the download in the background and posts a notification
        // when it is done.
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(title)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // ".mp4" is always appended to the title, so "Lesson 1" is saved as Downloads/Lesson
        // 1.mp4.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$title.mp4")
        (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    fun add_live_class_dialogbox(is_edit: Boolean, position: Int) {
        val view = layoutInflater.inflate(R.layout.live_class_dialog_layout, null)
        view.method_spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, methods)
        // Stays empty for a new class. An edit fills in the existing id, and the same save call
        // then carries it.
        var live_class_id = ""
        if (is_edit) {
            // position must be a valid index into scheduled_list as it was last loaded.
            val item = scheduled_list[position]
            live_class_id = item.liveClassId
            view.title_edt.setText(item.liveClassTitle)
            view.date_edt.setText(item.liveClassStartDate)
            view.time_edt.setText(item.liveClassStartTime)
            // indexOf gives -1 for a method that is not in the list, and coerceAtLeast turns that
            // into 0, which is "YouTube".
            view.method_spinner.setSelection(methods.indexOf(item.getmLiveClassMethod()).coerceAtLeast(0))
            view.link_edt.setText(item.getmLiveClassUrl())
        }
        // show() returns the dialog, so the save handler can close it later.
        val dialog = AlertDialog.Builder(this).setView(view).show()
        view.save_btn.setOnClickListener {
            val title = view.title_edt.text.toString().trim()
            val link = view.link_edt.text.toString().trim()
            // Title and link are required. Date and time are sent as typed, even when empty.
            if (title.isEmpty()) {
                view.title_edt.error = getString(R.string.live_title_error)
            } else if (link.isEmpty()) {
                view.link_edt.error = getString(R.string.live_link_error)
            } else {
                // live_class_id and batch_id are read from this screen's state and are not taken
                // from the dialog.
                school_api(ServiceCall.callSaveLiveClass(this, school_pref("Auth_ID"), school_pref("Auth_Token"), user_type, school_pref("Ins_id"), live_class_id,
                    batch_id, title, view.date_edt.text.toString().trim(), view.time_edt.text.toString().trim(),
                    view.method_spinner.selectedItem.toString(), link)) {
                    // The dialog is closed and the list reloaded inside school_api's block, not as
                    // soon as save is tapped.
                    dialog.dismiss()
                    api_calling_for_live_class_list()
                }
            }
        }
    }

    fun api_calling_for_join_live_class(live_class_id: String?, created_by: String?, url: String?, title: String?, created_name: String?, method: String?) {
        // The join is reported to the server first, and the class opens from the callback.
        live_class_action("join_live_class", live_class_id) {
            // Zoom and Google Meet links open in whichever app handles the URL. Any other method,
            // "YouTube" included, opens ChatActivity with the class details.
            if (method == "Zoom" || method == "Google Meet") {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("Url_link", url)
                intent.putExtra("Live_Class_id", live_class_id)
                intent.putExtra("teacher_id", created_by)
                intent.putExtra("class_name", title)
                intent.putExtra("created_name", created_name)
                startActivity(intent)
            }
        }
    }

    fun go_live_class_dialogbox(position: Int) {
        confirm(getString(R.string.go_live_mes)) {
            // The class id is looked up by position in scheduled_list only after the user
            // confirms.
            live_class_action("go_live_class", scheduled_list[position].liveClassId) { api_calling_for_live_class_list() }
        }
    }

    fun api_calling_for_complete_live_class(live_class_id: String?) {
        live_class_action("complete_live_class", live_class_id) { api_calling_for_live_class_list() }
    }
}
