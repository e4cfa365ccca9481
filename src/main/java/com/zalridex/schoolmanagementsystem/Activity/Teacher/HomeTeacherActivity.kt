package com.zalridex.schoolmanagementsystem.Activity.Teacher

import androidx.appcompat.app.AppCompatActivity

class HomeTeacherActivity : AppCompatActivity() {
    fun move_from_comment(banner_id: String?, position: String) {}
    fun share_app() {}
}
