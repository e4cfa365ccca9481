package com.zalridex.schoolmanagementsystem.Activity.Slider

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class SilderActivity : AppCompatActivity()
