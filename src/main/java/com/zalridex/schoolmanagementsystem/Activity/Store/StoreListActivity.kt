package com.zalridex.schoolmanagementsystem.Activity.Store

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class StoreListActivity : AppCompatActivity()
