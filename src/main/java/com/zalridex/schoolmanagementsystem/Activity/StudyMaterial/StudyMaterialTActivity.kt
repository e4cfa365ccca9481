package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import androidx.appcompat.app.AppCompatActivity

class StudyMaterialTActivity : AppCompatActivity() {
    fun edit_folder_type_dialogbox(folder_id: String?, folder_name: String?) {}
}
