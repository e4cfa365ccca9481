/*
 * Adds nothing to BannerHomeActivity; its comment and share actions serve this screen unchanged.
 */
package com.zalridex.schoolmanagementsystem.Activity.Student

import com.zalridex.schoolmanagementsystem.Activity.BannerHomeActivity

class HomeStudentActivity : BannerHomeActivity()
