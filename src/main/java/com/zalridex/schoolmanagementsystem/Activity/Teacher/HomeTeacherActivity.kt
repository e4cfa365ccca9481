/*
 * The banner home screen, inherited whole, with nothing added here.
 */
package com.zalridex.schoolmanagementsystem.Activity.Teacher

import com.zalridex.schoolmanagementsystem.Activity.BannerHomeActivity

class HomeTeacherActivity : BannerHomeActivity()
