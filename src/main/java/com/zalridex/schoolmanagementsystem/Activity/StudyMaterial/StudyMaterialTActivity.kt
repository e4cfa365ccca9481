/*
 * Loads the folders of the batch passed in the intent into a two-column grid, unless the user is
 * type "4" and Purchase_status is not "true". In that case the purchase text is shown and no
 * request is made. Renaming goes through edit_folder_dialog, which refetches the folders once the
 * save answers.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zalridex.schoolmanagementsystem.Adapter.FolderItemAdapter
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.Network.servicecall.school_api
import com.zalridex.schoolmanagementsystem.Network.servicecall.school_pref
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_study_material_t.*

/**
 * A batch's study-material folders (FolderItemAdapter). A student who has not bought the batch
 * sees no folder, only that it must be bought.
 */
class StudyMaterialTActivity : AppCompatActivity() {
    var user_type = ""
    var batch_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_material_t)
        user_type = school_pref("User_Type")
        // "" + extra turns a missing Batch_id into the text "null", which is then sent with the
        // folder request.
        batch_id = "" + intent.getStringExtra("Batch_id")
        header_txt.text = intent.getStringExtra("Batch_name")
        ivBack.setOnClickListener { finish() }
        folder_rv.layoutManager = GridLayoutManager(this, 2)
        // Only the exact string "true" counts as bought; a missing extra or "false" shows the
        // message to type 4.
        if (user_type == "4" && intent.getStringExtra("Purchase_status") != "true") {
            val price = intent.getStringExtra("Batch_price")
            // For example, price "499" appends " (₹ 499/-)"; with no price extra the suffix is
            // left off.
            purchase_txt.text = "Buy this batch to see its study material" + if (price != null) " (₹ $price/-)" else ""
            purchase_txt.visibility = View.VISIBLE
        } else {
            api_calling_for_folder_list()
        }
    }

    private fun api_calling_for_folder_list() {
        school_api(ServiceCall.callGetFolderList(this, school_pref("Auth_ID"), school_pref("Auth_Token"), user_type, school_pref("Ins_id"), batch_id)) {
            // A new adapter is built on each load, with "0" and "" as fixed arguments and the
            // batch name, which is "null" when the extra is missing.
            folder_rv.adapter = FolderItemAdapter(it.data, batch_id, "0", "" + intent.getStringExtra("Batch_name"), "", this, user_type)
        }
    }

    // The reload passed in refetches this batch's folders after the rename request answers.
    fun edit_folder_type_dialogbox(folder_id: String?, folder_name: String?) =
        edit_folder_dialog(folder_id, folder_name) { api_calling_for_folder_list() }
}
