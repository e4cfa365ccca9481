package com.zalridex.schoolmanagementsystem.Activity.Admin

import androidx.appcompat.app.AppCompatActivity

class PaymentHitsoryTActivity : AppCompatActivity()
