package com.zalridex.schoolmanagementsystem.Activity

import androidx.appcompat.app.AppCompatActivity

class URLMediaPlayerActivity : AppCompatActivity()
