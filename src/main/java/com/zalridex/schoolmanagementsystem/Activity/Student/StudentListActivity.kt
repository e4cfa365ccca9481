package com.zalridex.schoolmanagementsystem.Activity.Student

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class StudentListActivity : AppCompatActivity()
