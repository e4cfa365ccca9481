/*
 * Passes a folder's id and name to the inherited edit_folder_dialog, with a callback that calls
 * api_calling_for_study_material_list.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

class FolderNameActivity : StudyMaterialHostActivity() {
    fun edit_folder_type_dialogbox(folder_id: String?, folder_name: String?) =
        edit_folder_dialog(folder_id, folder_name) { api_calling_for_study_material_list() }
}
