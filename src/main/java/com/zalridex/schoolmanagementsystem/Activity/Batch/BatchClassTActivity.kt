package com.zalridex.schoolmanagementsystem.Activity.Batch

import androidx.appcompat.app.AppCompatActivity

class BatchClassTActivity : AppCompatActivity() {
    fun startPayment(amount: Int, batch_id: String?) {}
}
