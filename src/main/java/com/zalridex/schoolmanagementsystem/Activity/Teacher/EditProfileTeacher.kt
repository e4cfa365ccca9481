package com.zalridex.schoolmanagementsystem.Activity.Teacher

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class EditProfileTeacher : AppCompatActivity()
