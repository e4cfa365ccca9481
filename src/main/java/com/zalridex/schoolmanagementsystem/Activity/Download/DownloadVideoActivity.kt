package com.zalridex.schoolmanagementsystem.Activity.Download

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class DownloadVideoActivity : AppCompatActivity()
