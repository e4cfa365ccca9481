package com.zalridex.schoolmanagementsystem.Activity.Admin

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class EditSubAdminActivity : AppCompatActivity()
