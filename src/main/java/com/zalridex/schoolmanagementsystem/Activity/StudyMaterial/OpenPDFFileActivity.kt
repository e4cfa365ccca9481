package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import androidx.appcompat.app.AppCompatActivity

class OpenPDFFileActivity : AppCompatActivity()
