/*
 * Holds one action: passing an image URL to MaterialShowActivity, which loads it full screen.
 */
package com.zalridex.schoolmanagementsystem.Activity.Batch

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity

class BatchClassActivity : AppCompatActivity() {
    /** Shows a batch's image full screen. */
    fun open_full_img(url: String?) {
        val intent = Intent(this, MaterialShowActivity::class.java)
        // MaterialShowActivity hands this extra straight to Glide.
        intent.putExtra("Url_link", url)
        intent.putExtra("File_Type", "photo")
        startActivity(intent)
    }
}
