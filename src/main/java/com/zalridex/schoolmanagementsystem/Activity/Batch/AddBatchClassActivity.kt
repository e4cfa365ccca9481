package com.zalridex.schoolmanagementsystem.Activity.Batch

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class AddBatchClassActivity : AppCompatActivity()
