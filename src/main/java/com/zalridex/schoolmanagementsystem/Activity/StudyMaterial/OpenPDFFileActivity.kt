/*
 * On a plain background thread, downloads the URL into cache/material.pdf, replacing any earlier
 * copy. PdfRenderer then draws every page into a white bitmap, and one ImageView per page is added
 * to pages_li on the UI thread. Any exception along the way hides the loading layout and shows the
 * exception's message instead.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_open_pdf_file.*
import java.io.File
import java.net.URL

/** Fetches the PDF at "Url_link" into the cache and shows its pages under the "Header" title. */
class OpenPDFFileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_pdf_file)
        header_txt.text = intent.getStringExtra("Header")
        loading_layout.visibility = View.VISIBLE
        val file = File(cacheDir, "material.pdf")
        // Downloading and rendering must stay off the main thread, so views are only touched
        // inside runOnUiThread.
        Thread {
            try {
                URL(intent.getStringExtra("Url_link")).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                val renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
                // Every page is rendered before any is shown. Each bitmap takes the page's own
                // size, so a 612 x 792 page gives a 612 x 792 bitmap.
                val pages = (0 until renderer.pageCount).map { i ->
                    renderer.openPage(i).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                        // A new bitmap is transparent; white shows behind pages that draw no
                        // background of their own.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap
                    }
                }
                renderer.close()
                runOnUiThread {
                    loading_layout.visibility = View.GONE
                    // adjustViewBounds keeps each page's aspect ratio when the ImageView is sized
                    // to the layout.
                    for (bitmap in pages) pages_li.addView(ImageView(this).apply { adjustViewBounds = true; setImageBitmap(bitmap) })
                }
            } catch (t: Exception) {
                runOnUiThread {
                    loading_layout.visibility = View.GONE
                    Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
                }
            }
        }.start()
    }
}
