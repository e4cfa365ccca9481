/*
 * Adds nothing of its own; comment and share come from BannerHomeActivity.
 */
package com.zalridex.schoolmanagementsystem.Activity.Admin

import com.zalridex.schoolmanagementsystem.Activity.BannerHomeActivity

class HomeActivity : BannerHomeActivity()
