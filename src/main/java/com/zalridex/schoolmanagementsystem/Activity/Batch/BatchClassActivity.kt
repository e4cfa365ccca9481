package com.zalridex.schoolmanagementsystem.Activity.Batch

import androidx.appcompat.app.AppCompatActivity

class BatchClassActivity : AppCompatActivity() {
    fun open_full_img(url: String?) {}
}
