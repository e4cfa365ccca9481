package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import androidx.appcompat.app.AppCompatActivity

/** What StudyMaterialItemAdapter calls on the screens that list study material. */
open class StudyMaterialHostActivity : AppCompatActivity() {
    fun download(file: String?, file_type: String?, name: String?) {}
    fun api_calling_for_view_study_material(material_id: String?, file: String?, file_type: String?, name: String?) {}
    fun mes() {}
    fun delete_app_dilogbox(message: String?, material_id: String?) {}
    fun edit_study_material(position: Int) {}
}
