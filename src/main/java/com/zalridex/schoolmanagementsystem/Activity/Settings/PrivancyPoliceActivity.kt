package com.zalridex.schoolmanagementsystem.Activity.Settings

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class PrivancyPoliceActivity : AppCompatActivity()
