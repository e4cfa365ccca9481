// Stand-in for the droidninja FilePicker library (not served here): collects the picker settings
// and starts droidninja.filepicker.FilePickerActivity for a result, passing them as Intent extras.
package droidninja.filepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class FilePickerBuilder {
    private val extras = Bundle()

    fun setMaxCount(maxCount: Int): FilePickerBuilder =
        apply { extras.putInt(FilePickerActivity.EXTRA_MAX_COUNT, maxCount) }

    fun setSelectedFiles(selectedFiles: ArrayList<String>): FilePickerBuilder =
        apply { extras.putStringArrayList(FilePickerActivity.EXTRA_SELECTED, ArrayList(selectedFiles)) }

    fun setActivityTheme(theme: Int): FilePickerBuilder =
        apply { extras.putInt(FilePickerActivity.EXTRA_THEME, theme) }

    fun setActivityTitle(title: String): FilePickerBuilder =
        apply { extras.putString(FilePickerActivity.EXTRA_TITLE, title) }

    fun showFolderView(status: Boolean): FilePickerBuilder =
        apply { extras.putBoolean(FilePickerActivity.EXTRA_FOLDER_VIEW, status) }

    fun withOrientation(orientation: Int): FilePickerBuilder =
        apply { extras.putInt(FilePickerActivity.EXTRA_ORIENTATION, orientation) }

    // Settings the callers pass that this plain screen has no use for: accepted and ignored.
    fun showGifs(status: Boolean) = this
    fun enableSelectAll(status: Boolean) = this
    fun setCameraPlaceholder(drawable: Int) = this
    fun enableVideoPicker(status: Boolean) = this
    fun enableImagePicker(status: Boolean) = this
    fun enableCameraSupport(status: Boolean) = this

    /** Opens the picker on photos; the result comes back with request code 233 under "SELECTED_PHOTOS". */
    fun pickPhoto(context: Activity) = start(context, FilePickerActivity.MODE_PHOTO, REQUEST_CODE_PHOTO)

    /** Opens the picker on documents; the result comes back with [requestCode] under "SELECTED_DOCS". */
    fun pickFile(context: Activity, requestCode: Int) = start(context, FilePickerActivity.MODE_DOC, requestCode)

    private fun start(context: Activity, mode: String, requestCode: Int) {
        val intent = Intent(context, FilePickerActivity::class.java)
        intent.putExtras(extras)
        intent.putExtra(FilePickerActivity.EXTRA_MODE, mode)
        context.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val REQUEST_CODE_PHOTO = 233

        @JvmStatic
        val instance: FilePickerBuilder
            get() = FilePickerBuilder()
    }
}
