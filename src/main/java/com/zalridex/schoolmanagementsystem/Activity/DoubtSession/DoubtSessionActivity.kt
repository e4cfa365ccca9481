package com.zalridex.schoolmanagementsystem.Activity.DoubtSession

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class DoubtSessionActivity : AppCompatActivity()
