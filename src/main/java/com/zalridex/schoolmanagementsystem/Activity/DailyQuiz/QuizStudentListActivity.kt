package com.zalridex.schoolmanagementsystem.Activity.DailyQuiz

import androidx.appcompat.app.AppCompatActivity

/** A screen that the others only start; it reads nothing. */
class QuizStudentListActivity : AppCompatActivity()
