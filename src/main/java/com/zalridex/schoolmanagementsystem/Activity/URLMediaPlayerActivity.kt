/*
 * Prepares the stream asynchronously and, once it is ready, starts it by clicking the button in
 * code, so one toggle serves both autoplay and taps. The player is released when the activity is
 * destroyed.
 */
package com.zalridex.schoolmanagementsystem.Activity

import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_url_media_player.*

/** Plays the audio at "Url_link" under the "Header" title, with one play/pause button. */
class URLMediaPlayerActivity : AppCompatActivity() {
    private val player = MediaPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_url_media_player)
        header_txt.text = intent.getStringExtra("Header")
        player.setOnPreparedListener {
            // Enabling here makes the button usable once the stream can play.
            play_pause_btn.isEnabled = true
            play_pause_btn.performClick()
        }
        play_pause_btn.setOnClickListener {
            if (player.isPlaying) player.pause() else player.start()
            // The label is set after the toggle, so it shows the action a next tap will take.
            play_pause_btn.text = if (player.isPlaying) "Pause" else "Play"
        }
        player.setDataSource(intent.getStringExtra("Url_link"))
        player.prepareAsync()
    }

    override fun onDestroy() {
        // Releasing frees the player's native resources; it cannot be used after this.
        player.release()
        super.onDestroy()
    }
}
