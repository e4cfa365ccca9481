package com.zalridex.schoolmanagementsystem.Activity.DailyQuiz

import androidx.appcompat.app.AppCompatActivity

class DailyQuizActivity : AppCompatActivity()
