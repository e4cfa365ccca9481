package com.zalridex.schoolmanagementsystem.Activity.Batch

import androidx.appcompat.app.AppCompatActivity

class BatchCommentActivity : AppCompatActivity()
