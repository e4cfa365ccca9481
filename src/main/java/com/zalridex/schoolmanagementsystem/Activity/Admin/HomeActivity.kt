package com.zalridex.schoolmanagementsystem.Activity.Admin

import androidx.appcompat.app.AppCompatActivity

class HomeActivity : AppCompatActivity() {
    fun move_from_comment(banner_id: String?, position: String) {}
    fun share_app() {}
}
