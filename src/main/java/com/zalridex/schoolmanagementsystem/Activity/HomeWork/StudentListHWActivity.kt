package com.zalridex.schoolmanagementsystem.Activity.HomeWork

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class StudentListHWActivity : AppCompatActivity()
