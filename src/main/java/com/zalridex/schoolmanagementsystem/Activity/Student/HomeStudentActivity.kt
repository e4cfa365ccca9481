package com.zalridex.schoolmanagementsystem.Activity.Student

import androidx.appcompat.app.AppCompatActivity

class HomeStudentActivity : AppCompatActivity() {
    fun move_from_comment(banner_id: String?, position: String) {}
    fun share_app() {}
}
