package com.zalridex.schoolmanagementsystem.Activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchCommentActivity
import com.zalridex.schoolmanagementsystem.R

/** What the home screens that host BannerListItemAdapter give its rows: the comment link and the share button. */
open class BannerHomeActivity : AppCompatActivity() {
    /**
     * BatchCommentActivity reads the banner id from the "Comment_id" extra.
     */
    fun move_from_comment(banner_id: String?, position: String) {
        startActivity(Intent(this, BatchCommentActivity::class.java).putExtra("Comment_id", "" + banner_id))
    }

    /** Offers the app with its store link through the system chooser, as HomeTotalActivity does. */
    fun share_app() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + resources.getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.zalridex.schoolmanagementsystem" + "\n\n")
        // The chooser asks the user each time, even when a default app is set.
        startActivity(Intent.createChooser(intent, "choose one"))
    }
}
