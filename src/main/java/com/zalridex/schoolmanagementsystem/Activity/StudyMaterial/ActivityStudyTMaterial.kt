/*
 * Collects a study material's name, file type (video link or file), allowed attempts, main file
 * and thumbnail, and sends them to the server as an add or an edit request. onCreate runs init,
 * click_fun and set_data in that order. init fills the shared Links spinner lists and reads ids
 * from the intent, click_fun wires the buttons, and set_data prefills the form when the intent
 * marks an edit. Gallery, camera and file-picker results come back through onActivityResult, which
 * stores the chosen files in batch_File or thumbnail_File. validation then calls the add or edit
 * API, whose callbacks hide the loading layout, show the server message and close the screen on
 * success.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.R
import com.google.android.material.snackbar.Snackbar
import com.mindorks.paracamera.Camera
import droidninja.filepicker.FilePickerBuilder
import kotlinx.android.synthetic.main.activity_study_tmaterial.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityStudyTMaterial : AppCompatActivity() {
    /**
     * Index of the file type spinner: 0 means "video link" and 1 means "file", matching the order
     * init adds them to Links.File_Type_list.
     */
    var selected_pos = 0
    /**
     * Chooses where a picked gallery or camera image goes in get_encoded_string: 1 fills the
     * thumbnail, 0 fills the main image.
     */
    var selected_photo_pos = 0
    /**
     * Assigned only when camera_gallery_txt is tapped; onActivityResult reads camera.cameraBitmap,
     * so a camera result assumes that tap happened in this activity instance.
     */
    lateinit var camera: Camera
    /**
     * Main file sent with add and edit requests; each picker result overwrites it, so only the
     * last chosen file is uploaded.
     */
    var batch_File: File? = null
    var selectedUri: Uri? = null
    /**
     * Thumbnail file sent with add and edit requests; it is set only when selected_photo_pos is 1.
     */
    var thumbnail_File: File? = null
    /**
     * Index into Links.Study_Material_list or Links.notes_Study_Material_list of the material
     * being edited, parsed from the "position" extra.
     */
    var position: Int = 0
    var batch_id: String = ""
    var chapter_id: String = ""
    var folder_id: String = ""
    var subfolder_id: String = ""
    var subsubfolder_id: String = ""
    /**
     * Request codes must stay distinct from one another because onActivityResult routes each
     * result by comparing requestCode against them.
     */
    var RESULT_GALLERY_IMAGE = 1
    var RESULT_CAMERA_IMAGE = 2
    /**
     * Never reassigned here, so the selected_photo_no == "0" branch in get_encoded_string is the
     * one taken whenever selected_photo_pos is not 1.
     */
    var selected_photo_no: String = "0"
    var REQUEST_TAKE_VIDEO = 11
    var REQUEST_TAKE_AUDIO = 12
    var REQUEST_TAKE_FILE = 13
    var file_type: String = ""
    /**
     * Sent to the server as the attempt limit; "0" stands for "Unlimited" (see the attempts
     * spinner listener).
     */
    var no_of_attemps: String = ""
    var MAX_ATTACHMENT_COUNT = 1
    var REQUEST_CODE_DOC = 10
    /**
     * Extra key under which the file picker's chosen paths are read in onActivityResult.
     */
    var KEY_SELECTED_DOCS = "SELECTED_DOCS"
    var material_id: String = ""
    /**
     * Compared against the string "true" in set_data and validation to choose between prefilling
     * plus the edit API and the add API.
     */
    var is_edit: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
        // displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_study_tmaterial)

        // Order matters: set_data calls setSelection on spinners whose adapters init creates, and
        // click_fun runs after init, so its et_file_name listener is the one left in effect.
        init()
        click_fun()
        set_data()
    }

    // sets up the file type and attempts spinners and the photo selection listeners
    private fun init() {
        // The Links lists are shared objects, so they are cleared before refilling; otherwise each
        // opening of this screen would append duplicate entries.
        Links.File_Type_list.clear()
        Links.File_Type_list.add("video link")
        Links.File_Type_list.add("file")

        Links.Attemate_list.clear()
        Links.Attemate_list.add("1")
        Links.Attemate_list.add("2")
        Links.Attemate_list.add("3")
        Links.Attemate_list.add("4")
        Links.Attemate_list.add("5")
        Links.Attemate_list.add("6")
        Links.Attemate_list.add("7")
        Links.Attemate_list.add("8")
        Links.Attemate_list.add("9")
        Links.Attemate_list.add("10")
        Links.Attemate_list.add("Unlimited")

        // getStringExtra returns null for a missing extra, and toString() turns that into the text
        // "null", which is then stored as the id.
        batch_id = intent.getStringExtra("Batch_id").toString()
        chapter_id = intent.getStringExtra("Chapter_id").toString()
        folder_id = intent.getStringExtra("Folder_id").toString()
        subfolder_id = intent.getStringExtra("Subfolder_id").toString()
        subsubfolder_id = intent.getStringExtra("SubSubfolder_id").toString()


        if (select_file_type_sp != null) {
            val adapter = ArrayAdapter(
                applicationContext,
                R.layout.spinnerlayout,
                R.id.txt_spinner,
                Links.File_Type_list
            )
            select_file_type_sp.adapter = adapter
            // Android calls onItemSelected for a spinner's initial selection too, so file_type
            // starts as "video link" and selected_pos as 0 without user input.
            select_file_type_sp.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        selected_pos = position
                        file_type = Links.File_Type_list[position]
                        // Position 0 (video link) shows the link input and hides the file name
                        // row; any other position does the reverse.
                        if (position == 0) {
                            video_link_li.visibility = View.VISIBLE
                            file_name_li.visibility = View.GONE
                        } else {
                            video_link_li.visibility = View.GONE
                            file_name_li.visibility = View.VISIBLE
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        }
        if (select_attemate_sp != null) {
            val adapter = ArrayAdapter(
                applicationContext,
                R.layout.spinnerlayout,
                R.id.txt_spinner,
                Links.Attemate_list
            )
            select_attemate_sp.adapter = adapter
            select_attemate_sp.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Example: choosing index 10 ("Unlimited") stores "0", while choosing
                        // index 2 stores "3".
                        if (Links.Attemate_list.get(position).equals("Unlimited")) {
                            no_of_attemps = "0"
                        } else {
                            no_of_attemps = Links.Attemate_list[position]
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        }

        // Tapping the main image area or the thumbnail area records which slot the next picked
        // image fills and opens the gallery/camera/cancel card.
        img_layout.setOnClickListener {
            set_selected_photo_pos_and_show(0)
        }
        thumbnail_layout.setOnClickListener {
            set_selected_photo_pos_and_show(1)
        }

        // set on click on each textview
        galley_gallery_txt.setOnClickListener {
            selection_cv.visibility = View.GONE
            // ACTION_PICK on the external images URI lets the user choose one image; the URI
            // returns to onActivityResult under RESULT_GALLERY_IMAGE.
            val photoPickerIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(photoPickerIntent, RESULT_GALLERY_IMAGE)
        }
        camera_gallery_txt.setOnClickListener {
            // Builds a camera helper that saves a JPEG named photo_<current millis> in a "pics"
            // directory at compression 75 and height 1000; takePicture starts the capture
            // activity, whose result arrives under RESULT_CAMERA_IMAGE.
            camera = Camera.Builder().resetToCorrectOrientation(true)
                .setTakePhotoRequestCode(RESULT_CAMERA_IMAGE).setDirectory("pics")
                .setName("photo_" + System.currentTimeMillis()).setImageFormat("jpeg")
                .setCompression(75).setImageHeight(1000).build(this)

            // A failure to start the camera is only printed; the selection card is hidden either
            // way.
            try {
                camera.takePicture()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            selection_cv.visibility = View.GONE
        }
        cancel_gallery_txt.setOnClickListener {
            selection_cv.visibility = View.GONE
        }

        et_file_name.setOnClickListener(View.OnClickListener {
            selection_cv.visibility = View.VISIBLE
        })
    }

    private fun set_selected_photo_pos_and_show(pos: Int) {
        selected_photo_pos = pos
        selection_cv.visibility = View.VISIBLE
    }

    // click listeners for back, file selection and submit
    private fun click_fun() {

        ivBack.setOnClickListener {
            finish()
        }

        et_file_name.setOnClickListener(View.OnClickListener {
            // With a video link selected, the tap opens the image source card for the main image
            // slot; with "file" selected, it opens the document file picker.
            if (selected_pos == 0) {
                selected_photo_pos = 0
                selection_cv.visibility = View.VISIBLE
            } else if (selected_pos == 1) {
                onPickPhoto()
            } else if (selected_pos == 2) {
                open_document_file()
            } else if (selected_pos == 3) {
                onPickPhoto()
            }

        })

        // Submission goes through validation, which decides whether any request is sent.
        btnsignup.setOnClickListener {
            validation()
        }
    }

    private fun set_data() {
        material_id = intent.getStringExtra("material_id").toString()
        // The "position" extra must hold a number; if it is missing, the text "null" reaches
        // toInt() and a NumberFormatException is thrown.
        position = intent.getStringExtra("position").toString().toInt()
        is_edit = intent.getStringExtra("is_edit").toString()
        val i_type = intent.getStringExtra("type").toString()

        if (is_edit == "true") {
            // A "type" of "0" reads from Links.Study_Material_list; any other value reads from
            // Links.notes_Study_Material_list at the same position.
            if (i_type.equals("0")) {
                Glide.with(applicationContext).load(
                    "" + Links.Study_Material_list[position]
                        .getmStudyMaterialFileThumbnail()
                ).into(thumbnail_img)

                // Selects the spinner entry whose text equals the stored file type; only for index
                // 0 ("video link") is the stored file value put into the link field.
                for (i in 0..Links.File_Type_list.size - 1) {
                    if (Links.File_Type_list[i].equals(Links.Study_Material_list[position].getStudyMaterialFileType())) {
                        if (i == 0) {
                            et_video_link.setText(
                                "" + Links.Study_Material_list[position].getStudyMaterialFile()
                            )
                        }
                        select_file_type_sp.setSelection(i)
                    }
                }
                // Attempts stored as "0" (unlimited) select "Unlimited".
                for (i in 0..Links.Attemate_list.size - 1) {
                    if (Links.Attemate_list[i].equals(Links.Study_Material_list[position].getStudyMaterialAttempts().takeIf { it != "0" } ?: "Unlimited")) {
                        select_attemate_sp.setSelection(i)
                    }
                }
                Log.e("name", " " + Links.Study_Material_list[position].getStudyMaterialName())
                et_material_name.setText(
                    "" + Links.Study_Material_list[position].getStudyMaterialName()
                )
                // The hint signals that a file already exists for this material, although
                // batch_File stays null until the user picks a new one.
                et_file_name_error.hint = resources.getString(R.string.hint_selected_file)

            } else {
                Glide.with(applicationContext).load(
                    "" + Links.notes_Study_Material_list[position].getmStudyMaterialFileThumbnail()
                ).into(thumbnail_img)

                for (i in 0..Links.File_Type_list.size - 1) {
                    if (Links.File_Type_list[i].equals(Links.notes_Study_Material_list[position].getStudyMaterialFileType())) {
                        if (i == 0) {
                            et_video_link.setText(
                                "" + Links.notes_Study_Material_list[position].getStudyMaterialFile()
                            )
                        }
                        select_file_type_sp.setSelection(i)
                    }
                }
                // Selects the attempts entry whose text equals the stored attempts value.
                for (i in 0..Links.Attemate_list.size - 1) {
                    if (Links.Attemate_list[i].equals(Links.notes_Study_Material_list[position].getStudyMaterialAttempts())) {
                        select_attemate_sp.setSelection(i)
                    }
                }

                et_material_name.setText(
                    "" + Links.notes_Study_Material_list[position].getStudyMaterialName()
                )
                et_file_name_error.hint = resources.getString(R.string.hint_selected_file)
            }
        }
    }

    private fun validation() {
        // Only the first failing check shows an error, and errors are cleared only once both
        // checks pass.
        if (et_material_name.text.toString().length == 0) {
            et_material_name_error.setText(resources.getString(R.string.material_name_error))

        } else if (selected_pos == 0 && et_video_link.text.toString().length == 0) {
            et_video_link_error.setText(resources.getString(R.string.video_link_error))

        } else {
            et_material_name_error.setText(null)
            et_video_link_error.setText(null)
            if (is_edit == true.toString()) {
                api_calling_for_edit_study_material()
            } else {
                api_calling_for_add_study_material()
            }
        }
    }

    // ADD Study material API with CALL
    private fun api_calling_for_add_study_material() {
        // The loading layout stays visible until one of the callbacks hides it.
        loading_layout.visibility = View.VISIBLE
        // Credentials and the instructor id come from the "School App" preferences; a missing key
        // is sent as an empty string.
        val sharedPreferences = this.getSharedPreferences("School App", Context.MODE_PRIVATE)
        val auth_id = sharedPreferences.getString("Auth_ID", "")
        val auth_token = sharedPreferences.getString("Auth_Token", "")
        val user_type = sharedPreferences.getString("User_Type", "")
        val instructor_id = sharedPreferences.getString("Ins_id", "")
        // Of the ids read from the intent, only batch_id and folder_id are sent; literal "0"
        // values fill the other id positions.
        ServiceCall.callAddStudyMaterial(
            this,
            auth_id,
            auth_token,
            user_type,
            instructor_id,
            batch_id,
            "0",
            folder_id,
            "0",
            "0",
            et_material_name.text.toString(),
            file_type,
            no_of_attemps,
            et_video_link.text.toString(),
            batch_File,
            thumbnail_File
        ).enqueue(object : Callback<BaseResponse?> {
            // Retrofit calls this callback on the main thread, so the views can be updated
            // directly.
            override fun onResponse(
                call: Call<BaseResponse?>,
                response: Response<BaseResponse?>
            ) {
                loading_layout.visibility = View.GONE
                // Success requires both an HTTP 2xx status and a body whose success value converts
                // to 1; only then does the screen close.
                if (response.isSuccessful) {
                    if (response.body()?.getSuccess()?.toInt() == 1) {
                        loading_layout.visibility = View.GONE
                        Snackbar.make(
                            main_layout,
                            "" + response.body()?.getMessage(),
                            Snackbar.LENGTH_LONG
                        ).show()
                        finish()
                    } else {
                        loading_layout.visibility = View.GONE
                        Snackbar.make(
                            main_layout,
                            "" + response.body()?.getMessage(),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // For a non-2xx response Retrofit leaves body() null, so the snackbar text
                    // here is "null".
                    loading_layout.visibility = View.GONE
                    Snackbar.make(
                        main_layout,
                        "" + response.body()?.getMessage(),
                        Snackbar.LENGTH_LONG
                    ).show()
                }

            }

            // Network or conversion failures show the throwable's message and keep the form open
            // for another try.
            override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                loading_layout.visibility = View.GONE
                Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Same flow as the add call, with material_id added so the server updates an existing material
     * instead of creating one.
     */
    private fun api_calling_for_edit_study_material() {
        loading_layout.visibility = View.VISIBLE
        val sharedPreferences = this.getSharedPreferences("School App", Context.MODE_PRIVATE)
        val auth_id = sharedPreferences.getString("Auth_ID", "")
        val auth_token = sharedPreferences.getString("Auth_Token", "")
        val user_type = sharedPreferences.getString("User_Type", "")
        val instructor_id = sharedPreferences.getString("Ins_id", "")
        ServiceCall.callEditStudyMaterial(
            this,
            auth_id,
            auth_token,
            user_type,
            instructor_id,
            material_id,
            batch_id,
            "0",
            folder_id,
            "0",
            "0",
            et_material_name.text.toString(),
            file_type,
            no_of_attemps,
            et_video_link.text.toString(),
            batch_File,
            thumbnail_File
        ).enqueue(object : Callback<BaseResponse?> {
            override fun onResponse(
                call: Call<BaseResponse?>,
                response: Response<BaseResponse?>
            ) {
                loading_layout.visibility = View.GONE
                if (response.isSuccessful) {
                    if (response.body()?.getSuccess()?.toInt() == 1) {
                        loading_layout.visibility = View.GONE
                        Snackbar.make(
                            main_layout,
                            "" + response.body()?.getMessage(),
                            Snackbar.LENGTH_LONG
                        ).show()
                        finish()
                    } else {
                        loading_layout.visibility = View.GONE
                        Snackbar.make(
                            main_layout,
                            "" + response.body()?.getMessage(),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                } else {
                    loading_layout.visibility = View.GONE
                    Snackbar.make(
                        main_layout,
                        "" + response.body()?.getMessage(),
                        Snackbar.LENGTH_LONG
                    ).show()
                }

            }

            override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                loading_layout.visibility = View.GONE
                Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
            }
        })
    }


    private fun open_document_file() {
    }

    /**
     * Lets the user choose any video through a chooser; the result is handled under
     * REQUEST_TAKE_VIDEO.
     */
    private fun open_video_file() {
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, "Select Video"),
            REQUEST_TAKE_VIDEO
        )
    }

    /**
     * Lets the user choose any audio file through a chooser; the result is handled under
     * REQUEST_TAKE_AUDIO.
     */
    private fun open_audio_file() {
        val intent = Intent()
        intent.type = "audio/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, "Select Audio"),
            REQUEST_TAKE_AUDIO
        )
    }

    // on Action of upload document
    fun onPickPhoto() {
        // The shared selection list is emptied first, so the picker opens with nothing
        // preselected.
        Links.selected_image_array_list.clear()
        try {
            if (Links.selected_image_array_list.size == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(
                    this,
                    "Cannot select more than $MAX_ATTACHMENT_COUNT items",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Allows a single file; the later setMaxCount(MAX_ATTACHMENT_COUNT) sets the same limit again.
                FilePickerBuilder.instance.setMaxCount(MAX_ATTACHMENT_COUNT)
                    .setSelectedFiles(Links.selected_image_array_list)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .setActivityTitle("Material Files")
                    .showGifs(false)
                    .setMaxCount(MAX_ATTACHMENT_COUNT)
                    .showFolderView(true)
                    .enableSelectAll(true)
                    .setCameraPlaceholder(R.drawable.ic_camera)
                    .withOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .pickFile(this, REQUEST_CODE_DOC)

            }
        } catch (ex: Exception) {
            // Any picker launch error is shown as a toast instead of ending the activity.
            Toast.makeText(this, "" + ex.message, Toast.LENGTH_SHORT).show()
        }
    }

    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
        // insertImage writes the bitmap into the shared image store under the title "Title" and
        // returns its content URI as a string, which is parsed into a Uri.
        val path = MediaStore.Images.Media.insertImage(
            inContext.contentResolver,
            inImage,
            "Title",
            null
        )
        return Uri.parse(path)
    }

    // handles results of the gallery, camera, media and document pickers
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_GALLERY_IMAGE && resultCode == RESULT_OK) {
            val selected_uri = data!!.data
            // Decoding is delayed by 500 ms on the current thread's looper, and the URI is checked
            // for null before use.
            Handler().postDelayed({
                if (selected_uri != null) {
                    get_encoded_string(selected_uri)
                } else {
                    Toast.makeText(
                        this,
                        R.string.toast_cannot_retrieve_selected_image,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, 500)
        }
        // RESULT_CAMERA_IMAGE is the code passed to the camera builder.
        if (requestCode == RESULT_CAMERA_IMAGE && resultCode == RESULT_OK) {
            val bitmap = camera.cameraBitmap
            // The camera bitmap is first saved to the image store, so the same URI-based path in
            // get_encoded_string handles both camera and gallery images.
            selectedUri = getImageUri(applicationContext, bitmap)
            Handler().postDelayed({
                if (selectedUri != null) {
                    get_encoded_string(selectedUri!!)
                } else {
                    Toast.makeText(
                        this,
                        R.string.toast_cannot_retrieve_selected_image,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, 500)
        }
        if (requestCode == REQUEST_TAKE_VIDEO) {
            val selectedImageUri = data!!.data
            var selectedImagePath: String? = null
            // The chosen media URI is turned into a file path by the Links helper and wrapped as
            // batch_File, replacing any earlier choice.
            selectedImagePath = Links.get_real_path_of_video(this, selectedImageUri!!)
            batch_File = File(selectedImagePath)
            Log.e("selectedImagePath", "not null")
            et_file_name_error.hint = resources.getString(R.string.hint_selected_file)

        }
        if (requestCode == REQUEST_TAKE_AUDIO) {
            val selectedImageUri = data!!.data
            var selectedImagePath: String? = null
            selectedImagePath = Links.get_real_path_of_video(this, selectedImageUri!!)
            batch_File = File(selectedImagePath)
            Log.e("selectedImagePath", "not null")
            et_file_name_error.hint = resources.getString(R.string.hint_selected_file)

        }

        if (requestCode == REQUEST_CODE_DOC) {

            if (resultCode == RESULT_OK && data != null) {
                // A new list replaces the shared one, then it is filled with the picker's returned
                // paths before they are shown.
                Links.selected_image_array_list = ArrayList()
                Links.selected_image_array_list.addAll(data.getStringArrayListExtra(KEY_SELECTED_DOCS) as ArrayList<String>)
                addThemToView(Links.selected_image_array_list)
            }
        }
    }

    // shows the selected gallery or camera image and keeps its file
    private fun get_encoded_string(selected_uri: Uri) {
        try {
            // Decoding the full bitmap can throw IOException, which is only printed; other
            // exceptions are not caught here.
            val bm = MediaStore.Images.Media.getBitmap(contentResolver, selected_uri)
            if (selected_photo_pos == 1) {
                thumbnail_img.setImageBitmap(bm)
                // The thumbnail file comes from the URI's resolved path, so a later upload reads
                // the file at that path.
                thumbnail_File = File(getRealPathFromURI(selected_uri))

            } else if (selected_photo_no == "0") {
                batch_img.setImageBitmap(bm)
                img_layout.visibility = View.VISIBLE
                batch_File = File(getRealPathFromURI(selected_uri))
                if (batch_File != null) {
                    et_file_name_error.hint = resources.getString(R.string.hint_selected_file)
                }
                Log.e("Photo_Type", " Profile")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    // to get file form folder
    private fun getRealPathFromURI(contentURI: Uri): String {
        val result: String
        val cursor = contentResolver.query(contentURI, null, null, null, null)
        if (cursor == null) {
            // With no cursor, the URI's path component is used as is, e.g. "/storage/x.jpg" for a
            // file URI with that path.
            result = contentURI.path.toString()
        } else {
            // With no row, no DATA column or no value in it, the URI's own path is used too.
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            result = (if (cursor.moveToFirst() && idx >= 0) cursor.getString(idx) else null) ?: contentURI.path.toString()
            cursor.close()
        }
        return result
    }

    /**
     * Copies the paths, then sets batch_File from each one in turn, so the last path wins; with
     * MAX_ATTACHMENT_COUNT at 1 there is normally one.
     */
    private fun addThemToView(imagePaths: List<String?>?) {
        var paths: MutableList<String?>? = ArrayList()
        if (imagePaths != null) {
            (paths as ArrayList<String?>).addAll(imagePaths)
        }

        Log.e("selectedImagePath", "" + imagePaths!!.size)
        for (s in paths!!.toTypedArray<String?>()) {
            Log.e("selectedImagePath", "" + s)
            batch_File = File(s)
            if (batch_File != null) {
                Log.e("selectedImagePath", "not null")
                et_file_name_error.hint = resources.getString(R.string.hint_selected_file)
            } else {
                Log.e("selectedImagePath", "null")
            }
        }
    }

}
