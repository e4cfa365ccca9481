package com.zalridex.schoolmanagementsystem.Activity.Test

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class TestListActivity : AppCompatActivity()
