package com.zalridex.schoolmanagementsystem.Activity.Live

import androidx.appcompat.app.AppCompatActivity

class GetLiveClassActivity : AppCompatActivity() {
    fun delete_app_dilogbox(message: String?, live_class_id: String?) {}
    fun download(url: String?, title: String?) {}
    fun add_live_class_dialogbox(is_edit: Boolean, position: Int) {}
    fun api_calling_for_join_live_class(live_class_id: String?, created_by: String?, url: String?, title: String?, created_name: String?, method: String?) {}
    fun go_live_class_dialogbox(position: Int) {}
    fun api_calling_for_complete_live_class(live_class_id: String?) {}
}
