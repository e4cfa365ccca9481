/*
 * Sets the header from the Header extra and has Glide load the Url_link extra into material_img.
 * Glide.with(this) ties the load to this activity's lifecycle.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_material_show.*

/** Shows the photo at "Url_link" under the "Header" title. */
class MaterialShowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_show)
        header_txt.text = intent.getStringExtra("Header")
        Glide.with(this).load(intent.getStringExtra("Url_link")).into(material_img)
    }
}
