package com.zalridex.schoolmanagementsystem.Activity.Announcement

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class AnnouncemnetLsitActivity : AppCompatActivity()
