package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

class FolderNameActivity : StudyMaterialHostActivity() {
    fun edit_folder_type_dialogbox(folder_id: String?, folder_name: String?) {}
}
