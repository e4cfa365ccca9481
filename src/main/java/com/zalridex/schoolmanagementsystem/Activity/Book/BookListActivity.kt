package com.zalridex.schoolmanagementsystem.Activity.Book

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class BookListActivity : AppCompatActivity()
