/*
 * Plays a study-material video in an ExoPlayer view and offers playback speed, quality, fullscreen
 * and download controls. onCreate reads a link and a file type from the intent. "video" and
 * "download" links go straight to a MediaItem-based player. Any other type is treated as a YouTube
 * link: its streams are extracted, collected into format_list, and passed to initPlayer, which
 * picks a DASH, HLS or progressive source. The quality menu rebuilds itself from format_list and
 * calls changeVideoQuality, which stores the current position in mResumeWindow and mResumePosition
 * so initPlayer can seek back before re-preparing. Speed changes and the highlighted speed label
 * share videoSpeedPosition, and the player is paused in onPause, resumed in onResume and released
 * in onDestroy.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import at.huber.youtubeExtractor.YouTubeUriExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.zalridex.schoolmanagementsystem.Model.FormatData;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.R;
import com.github.kotvertolet.youtubejextractor.JExtractorCallback;
import com.github.kotvertolet.youtubejextractor.YoutubeJExtractor;
import com.github.kotvertolet.youtubejextractor.exception.YoutubeRequestException;
import com.github.kotvertolet.youtubejextractor.models.AdaptiveAudioStream;
import com.github.kotvertolet.youtubejextractor.models.AdaptiveVideoStream;
import com.github.kotvertolet.youtubejextractor.models.youtube.playerResponse.MuxedStream;
import com.github.kotvertolet.youtubejextractor.models.youtube.videoData.YoutubeVideoData;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.naveed.ytextractor.ExtractorException;
import com.naveed.ytextractor.YoutubeStreamExtractor;
import com.naveed.ytextractor.model.StreamingData;
import com.naveed.ytextractor.model.YTMedia;
import com.naveed.ytextractor.model.YTSubtitles;
import com.naveed.ytextractor.model.YoutubeMeta;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Owns a single SimpleExoPlayer at a time: it is created lazily by whichever init method runs
 * first, reused by later calls while non-null, and set back to null only by releasePlayer.
 */
public class PlayerActivity extends AppCompatActivity {
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * playWhenReady, currentWindow and playbackPosition are written only by releasePlayer and read
     * by initializePlayer and initializePlayerd, so a fresh activity starts playing from window 0
     * at position 0.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    /**
     * Index of the chosen speed option, 0 to 5, matching 0.75x, 1x, 1.25x, 1.5x, 1.75x and 2x; the
     * default 1 lines up with the "1x" label set in onCreate.
     */
    private int videoSpeedPosition = 1;
    /**
     * URL of the stream whose itag is 249, 250 or 251; it stays null when no such stream is found,
     * which makes the extraction callback fall back to initializePlayer.
     */
    private String audioURL;
    private String videoURL;
    private String downloadURL;
    private String subUrl;
    /**
     * Static, so every instance shares it; onCreate resets it to false each time.
     */
    public static boolean is_live_video;
    public static StreamingData streamingData;
    FrameLayout exo_fullscreen_button;
    AppCompatImageView imvSettings;
    AppCompatImageButton exo_play, exo_pause;
    AppCompatImageView exo_fullscreen_icon;
    TextView txtSpeed, txtFirst, txtSecound, txtThird, txtFourth, txtFifth, txtSixth;
    RelativeLayout speed_change_rel, btn_cancel_rel;
    Button btnCancel;
    RelativeLayout coordinatorLayout;
    /**
     * mResumeWindow and mResumePosition are filled by changeVideoQuality and read by initPlayer,
     * so a quality switch continues from the same spot.
     */
    private long mResumePosition;
    LinearLayout speed;
    String url_str;
    private int mResumeWindow;
    /**
     * Rebuilt on every HLS or progressive initPlayer call from the app user agent; the progressive
     * sources are read through it.
     */
    private DataSource.Factory mediaDataSourceFactory;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag is applied to the whole window first; hideSystemUi later sets
        // immersive flags on playerView.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Keeps the display awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_player);
        init();

        is_live_video = false;
        // permitAll switches off every StrictMode thread check for the calling thread, so blocking
        // network or disk work done on it is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        playerView = findViewById(R.id.video_view);
        speed = playerView.findViewById(R.id.llSpeed);
        imvSettings = playerView.findViewById(R.id.imvSettings);
        exo_fullscreen_button = playerView.findViewById(R.id.exo_fullscreen_button);
        exo_fullscreen_icon = playerView.findViewById(R.id.exo_fullscreen_icon);
        txtSpeed = playerView.findViewById(R.id.txtSpeed);

        // The starting icon pairs with mExoPlayerFullscreen being false; openFullscreenDialog and
        // closeFullscreenDialog swap it back and forth.
        exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(PlayerActivity.this, R.drawable.ic_fullscreen_exit));
        imvSettings.setImageDrawable(ContextCompat.getDrawable(PlayerActivity.this, R.drawable.ic_settings));

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        btnCancel = findViewById(R.id.btnCancel);

        exo_pause = findViewById(R.id.exo_pause);
        exo_play = findViewById(R.id.exo_play);
        speed_change_rel = findViewById(R.id.speed_change_rel);
        btn_cancel_rel = findViewById(R.id.btn_cancel_rel);

        txtFirst = findViewById(R.id.txtFirst);
        txtSecound = findViewById(R.id.txtSecound);
        txtThird = findViewById(R.id.txtThird);
        txtFourth = findViewById(R.id.txtFourth);
        txtFifth = findViewById(R.id.txtFifth);
        txtSixth = findViewById(R.id.txtSixth);

        // Matches the default videoSpeedPosition of 1, so the label and the highlighted option
        // agree before any choice is made.
        txtSpeed.setText("1x");
        change_speed_text_color();
        // Both extras must be present: getStringExtra returns null for a missing key, and calling
        // toString() on that null throws before any player is built.
        url_str = getIntent().getStringExtra("Url_link").toString();
        String file_type = getIntent().getStringExtra("File_Type").toString();

        Log.e("url", " " + url_str);
        hideSystemUi();
        Log.e("file_type", " " + file_type + " " + url_str);
        // The file type is matched case-insensitively. "video" and "download" both take the direct
        // MediaItem path. "download" also hides the settings and speed controls. Every other value
        // goes to YouTube extraction.
        if (file_type.equalsIgnoreCase("video")) {
            initializePlayer(url_str);
        } else if (file_type.equalsIgnoreCase("download")) {
            imvSettings.setVisibility(View.GONE);
            speed.setVisibility(View.GONE);
            initializePlayerd(url_str);

        } else {
            String second_part = getYouTubeId(url_str);
            Log.e("second_part", " " + second_part);
            url_str = "https://www.youtube.com/watch?v=" + second_part;

            Log.e("second_part", " " + url_str);
            // Extraction finishes through one of two callbacks: onExtractionDone fills format_list
            // and starts playback, and onExtractionGoesWrong only shows the exception message in a
            // toast.
            YoutubeStreamExtractor extractor = new YoutubeStreamExtractor(new YoutubeStreamExtractor.ExtractorListner() {
                @Override
                public void onExtractionDone(List<YTMedia> adaptiveStream, List<YTMedia> muxedStream, List<YTSubtitles> subtitles, YoutubeMeta ytMeta) {

                    // Live streams take their qualities and audio from the muxed list, while other
                    // videos take them from the adaptive list; the two branches are otherwise the
                    // same.
                    if (ytMeta.getisLive()) {
                        List<YTMedia> QCList = new ArrayList<>();

                        QCList.addAll(muxedStream);
                        Log.e("url ", "QCList " + QCList.size());
                        // Each stream becomes a FormatData of URL, quality label and itag. When
                        // several streams carry itag 249, 250 or 251, the last one in list order
                        // sets audioURL.
                        for (YTMedia media : QCList) {
                            format_list.add(new FormatData(media.getUrl(), media.getQualityLabel(), media.getItag()));
                            Log.e("adaptiveStream", " FormatData : media.getUrl() => " + media.getUrl() + ", media.getQualityLabel() : " + media.getQualityLabel() + ", media.getItag() : " + media.getItag());

                            switch (media.getItag()) {
                                case 249:
                                case 250:
                                case 251:
                                    audioURL = media.getUrl();
                                    break;
                            }
                        }


                        // The first muxed stream, or the first adaptive one when there is no muxed
                        // stream.
                        videoURL = (muxedStream.isEmpty() ? adaptiveStream : muxedStream).get(0).getUrl();

                        // Without a separate audio stream, the first stream is played on its own
                        // through the MediaItem path, and format_list keeps every entry, including
                        // duplicate or null labels.
                        if (audioURL == null) {
                            initializePlayer(videoURL);
                        } else {
                            Log.e("Video_url", " " + audioURL);
                            Log.e("Video_url", " " + videoURL);
                            List<FormatData> uniqueFormats = new ArrayList<>();

                            // Keeps the first entry for each quality label, compared
                            // case-insensitively, and drops entries with a null label. For
                            // example, labels 360p, 720p, 360P and null leave two entries: the
                            // first 360p and 720p.
                            for (int pos = 0; pos < format_list.size(); pos++) {
                                if (format_list.get(pos).getFormat() != null) {
                                    // is_existing is a field reused as a scratch flag; it is
                                    // cleared before scanning uniqueFormats for each candidate.
                                    is_existing = false;
                                    for (int i = 0; i < uniqueFormats.size(); i++) {
                                        if (format_list.get(pos).getFormat().equalsIgnoreCase(uniqueFormats.get(i).getFormat())) {
                                            is_existing = true;
                                        }
                                    }
                                    if (!is_existing) {
                                        uniqueFormats.add(format_list.get(pos));
                                    }
                                }
                            }

                            // format_list now refers to the deduplicated list, which is the list
                            // showOptionsPopUpWindow later turns into menu entries.
                            format_list.clear();
                            format_list = uniqueFormats;
                            Log.e("size_player", " " + uniqueFormats.size());

                            // Prefers the 360p entry as the starting stream. If several 360p
                            // entries remain, the last one wins. If none exist, videoURL keeps the
                            // fallback stream's URL chosen above.
                            for (FormatData data : format_list) {
                                Log.e("Format", " " + data.getFormat());
                                // getFormat() cannot be null here because the loop above skipped
                                // null labels.
                                if (data.getFormat().equalsIgnoreCase("360p")) {
                                    videoURL = data.getUrl();
                                }
                            }
                            // Hands both URLs to initPlayer, which merges them into one source
                            // unless the video URL is a DASH manifest or an HLS playlist.
                            initPlayer(videoURL, audioURL);
                        }

                    } else {
                        // Only adaptive streams fill format_list and can supply audioURL here;
                        // muxed streams are used only as the first-choice fallback URL below.
                        for (YTMedia media : adaptiveStream) {
                            format_list.add(new FormatData(media.getUrl(), media.getQualityLabel(), media.getItag()));

                            switch (media.getItag()) {
                                case 249:
                                case 250:
                                case 251:
                                    audioURL = media.getUrl();
                                    break;
                            }
                        }


                        // Picks the first muxed stream, or the first adaptive one when there are
                        // no muxed streams, as the starting URL before the 360p search.
                        videoURL = (muxedStream.isEmpty() ? adaptiveStream : muxedStream).get(0).getUrl();

                        if (audioURL == null) {
                            initializePlayer(videoURL);
                        } else {
                            Log.e("Video_url", " " + audioURL);
                            Log.e("Video_url", " " + videoURL);
                            List<FormatData> uniqueFormats = new ArrayList<>();

                            for (int pos = 0; pos < format_list.size(); pos++) {
                                if (format_list.get(pos).getFormat() != null) {
                                    is_existing = false;
                                    for (int i = 0; i < uniqueFormats.size(); i++) {
                                        if (format_list.get(pos).getFormat().equalsIgnoreCase(uniqueFormats.get(i).getFormat())) {
                                            is_existing = true;
                                        }
                                    }
                                    if (!is_existing) {
                                        uniqueFormats.add(format_list.get(pos));
                                    }
                                }
                            }

                            format_list.clear();
                            format_list = uniqueFormats;
                            Log.e("size_player", " " + uniqueFormats.size());

                            for (FormatData data : format_list) {
                                Log.e("Format", " " + data.getFormat());
                                if (data.getFormat().equalsIgnoreCase("360p")) {
                                    videoURL = data.getUrl();
                                }
                            }
                            initPlayer(videoURL, audioURL);
                        }
                    }

                }

                @Override
                public void onExtractionGoesWrong(ExtractorException exception) {
                    // The empty-string prefix turns a null exception message into the text "null"
                    // instead of failing.
                    Toast.makeText(PlayerActivity.this, "" + exception.getMessage(), Toast.LENGTH_LONG).show();
                }
            }).useDefaultLogin();
            // Extraction is given the bare video ID, not the rebuilt watch URL.
            extractor.Extract(second_part);
        }


        // Listeners are attached only after playback has been started by one of the branches
        // above.
        click_fun();
    }

    private void init() {
        Links.set_screenshot_data(this);
    }

    private void click_fun() {
        // Both popup openers hide the system bars first so the overlay shows over an immersive
        // screen.
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSystemUi();
                showPopupChangeSpeed();
            }
        });

        imvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSystemUi();
                showOptionsPopUpWindow();
            }
        });
        exo_fullscreen_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mExoPlayerFullscreen is the only record of the current orientation mode, so the
                // button toggles between the two methods.
                if (!mExoPlayerFullscreen) { //full screen
                    openFullscreenDialog();
                } else {
                    closeFullscreenDialog();
                }
            }
        });
    }

    /**
     * Builds the player on first use and then prepares a source chosen by URL shape. A DASH
     * manifest prefix gets a DASH source, a ".m3u8" suffix gets an HLS source, and anything else
     * gets a progressive source, merged with audioUrl when that is non-empty. Any exception is
     * caught and printed, so a failure leaves the player as it was.
     */
    public void initPlayer(String url, String audioUrl) {
        try {
            if (player == null) {

                DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector(this);

                // Caps selected video at standard definition and asks for German audio ("deu" is
                // the ISO 639-2 code) when such a track is offered.
                trackSelectorDef.setParameters(
                        trackSelectorDef.buildUponParameters()
                                .setMaxVideoSizeSd()
                                .setPreferredAudioLanguage("deu"));

                SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this)
                        .setTrackSelector(trackSelectorDef);

                player = playerBuilder.build();
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);
                playerView.requestFocus();
            }

            // mResumeWindow starts at 0, not C.INDEX_UNSET, so even the first call seeks to window
            // 0 at position 0 before the source is prepared.
            if (mResumeWindow != C.INDEX_UNSET) {
                player.seekTo(mResumeWindow, mResumePosition);
            }

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            // Only URLs with this googlevideo DASH manifest prefix get a DASH source; the HLS and
            // progressive branches below take the rest.
            if (url.startsWith("https://manifest.googlevideo.com/api/manifest/dash/expire/") && !url.endsWith(".m3u8")) {
                MediaSource dashMediaSource = new DashMediaSource.Factory(
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(PlayerActivity.this, "mediaPlayerSample"), bandwidthMeter))
                        .createMediaSource(Uri.parse(url));

                // prepare with resetPosition false keeps the seek done just above instead of
                // returning to the start.
                player.prepare(dashMediaSource, false, false);
                // Every callback in this listener has an empty body; the DASH path registers it in
                // addition to the listener added after the branches.
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                    }

                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onSeekProcessed() {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, int reason) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {

                    }
                });
            }

            else if (url.endsWith(".m3u8")) {
                String userAgent = Util.getUserAgent(this, "mediaPlayerSample");
                mediaDataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);

                // The HLS source reads through its own HTTP factory with a fixed agent string
                // rather than mediaDataSourceFactory. Chunkless preparation lets it start from the
                // playlist data without first loading media segments.
                HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory("My Agent")).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(url));
                player.prepare(hlsMediaSource, false, false);
                // Keeps a reference to the last prepared HLS source in the public hlsMediaSource
                // field.
                this.hlsMediaSource = hlsMediaSource;
            } else {
                String userAgent = Util.getUserAgent(this, "mediaPlayerSample");
                mediaDataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);

                if (!TextUtils.isEmpty(audioUrl)) {
                    // Only the video part is wrapped to repeat; the audio source is not looped.
                    MediaSource videoSource = new LoopingMediaSource(
                            new ProgressiveMediaSource
                                    .Factory(mediaDataSourceFactory)
                                    .createMediaSource(Uri.parse(url)));

                    MediaSource audioSource = new ProgressiveMediaSource.
                            Factory(mediaDataSourceFactory)
                            .createMediaSource(Uri.parse(audioUrl));

                    // The merging source plays the separate video and audio URLs together as one
                    // timeline.
                    player.prepare(new MergingMediaSource(videoSource, audioSource), false, false);
                } else {
                    MediaSource videoSource = new ProgressiveMediaSource.
                            Factory(mediaDataSourceFactory)
                            .createMediaSource(Uri.parse(url));

                    player.prepare(videoSource, false, false);
                }
            }
            // Each initPlayer call, including every quality switch, adds one more listener whose
            // callbacks have empty bodies.
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing goes through the control view's pause button, so the visible play/pause state
        // changes together with the player.
        exo_pause.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (player != null) {
            // Playback restarts on every resume, whatever its state was before onPause.
            player.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass teardown; releasePlayer stores the last
        // position and state first.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reuses an existing player or builds one capped at standard definition. It then plays the URL
     * as a single MediaItem from the stored window and position. Playback starts at once only if
     * playWhenReady is true.
     */
    private void initializePlayer(String videoURL) {
        if (player == null) {

            DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector(this);

            trackSelectorDef.setParameters(
                    trackSelectorDef.buildUponParameters()
                            .setMaxVideoSizeSd());

            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelectorDef);

            player = playerBuilder.build();
        }
        playerView.setPlayer(player);

        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoURL)
                .build();

        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
        player.prepare();


    }

    /**
     * Runs the same steps as initializePlayer and is called only for the "download" file type.
     */
    private void initializePlayerd(String videoURL) {
        if (player == null) {

            DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector(this);

            trackSelectorDef.setParameters(
                    trackSelectorDef.buildUponParameters()
                            .setMaxVideoSizeSd());

            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelectorDef);

            player = playerBuilder.build();
        }
        playerView.setPlayer(player);

        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoURL)
                .build();

        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
        player.prepare();


    }

    private void releasePlayer() {
        if (player != null) {
            // Position, window and play flag are read before release(), because the player cannot
            // be queried after it is released.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }


    /**
     * Immersive sticky mode hides the status and navigation bars. A swipe shows them only for a
     * moment, after which they hide again.
     */
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(PlayerView.SYSTEM_UI_FLAG_LOW_PROFILE
                | PlayerView.SYSTEM_UI_FLAG_FULLSCREEN
                | PlayerView.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | PlayerView.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | PlayerView.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | PlayerView.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Shows the speed overlay and binds each of the six options to its speed and index. Every
     * option then sets the speed, copies its own label into txtSpeed, re-highlights it and closes
     * the overlay. The listeners are set again on each opening, which replaces the previous ones.
     */
    public void showPopupChangeSpeed() {
        try {

            speed_change_rel.setVisibility(View.VISIBLE);

            change_speed_text_color();

            txtFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSpeedQuality(0.75f);
                    txtSpeed.setText("" + txtFirst.getText().toString());
                    videoSpeedPosition = 0;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);

                }
            });

            txtSecound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSpeedQuality(1f);
                    txtSpeed.setText("" + txtSecound.getText().toString());
                    videoSpeedPosition = 1;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);

                }
            });

            txtThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSpeedQuality(1.25f);
                    txtSpeed.setText("" + txtThird.getText().toString());
                    videoSpeedPosition = 2;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);

                }
            });

            txtFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    changeSpeedQuality(1.50f);
                    txtSpeed.setText("" + txtFourth.getText().toString());
                    videoSpeedPosition = 3;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);

                }
            });

            txtFifth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSpeedQuality(1.75f);
                    txtSpeed.setText("" + txtFifth.getText().toString());
                    videoSpeedPosition = 4;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);

                }
            });

            txtSixth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSpeedQuality(2f);
                    txtSpeed.setText("" + txtSixth.getText().toString());
                    videoSpeedPosition = 5;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });

            // Tapping the overlay outside an option closes it without changing the speed.
            speed_change_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speed_change_rel.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all six labels to black, then colours only the one whose index equals
     * videoSpeedPosition; a value outside 0 to 5 leaves none highlighted.
     */
    private void change_speed_text_color() {
        txtFirst.setTextColor(getResources().getColor(R.color.black));
        txtSecound.setTextColor(getResources().getColor(R.color.black));
        txtThird.setTextColor(getResources().getColor(R.color.black));
        txtFourth.setTextColor(getResources().getColor(R.color.black));
        txtFifth.setTextColor(getResources().getColor(R.color.black));
        txtSixth.setTextColor(getResources().getColor(R.color.black));

        if (videoSpeedPosition == 0) {
            txtFirst.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (videoSpeedPosition == 1) {
            txtSecound.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (videoSpeedPosition == 2) {
            txtThird.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (videoSpeedPosition == 3) {
            txtFourth.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (videoSpeedPosition == 4) {
            txtFifth.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (videoSpeedPosition == 5) {
            txtSixth.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }


    /**
     * Despite the parameter name, the value is a playback speed: the one-argument
     * PlaybackParameters keeps the pitch at 1. If no player exists yet, the NullPointerException
     * is caught and printed, so only the label changes.
     */
    public void changeSpeedQuality(float quality) {
        hideSystemUi();
        try {
            player.setPlaybackParameters(new PlaybackParameters(quality));
            hideSystemUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds getPos() of the last quality chosen from the menu; in this class it is only logged.
     */
    public int videoURLPosition = 0;
    List<FormatData> format_list = new ArrayList<>();
    public MediaSource hlsMediaSource = null;

    /**
     * Clears and rebuilds the quality list from format_list on each opening, so it always matches
     * the current list. Each entry is a TextView tagged with its FormatData plus a thin divider.
     * For "video" and "download" links format_list stays empty, so only the cancel button is
     * offered.
     */
    public void showOptionsPopUpWindow() {
        coordinatorLayout.setVisibility(View.VISIBLE);

        LinearLayout llMain = findViewById(R.id.llMain);

        llMain.removeAllViews();

        Log.e("videoURLPosition0", " " + videoURLPosition);

        for (FormatData data : format_list) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txt = new TextView(this);
            txt.setText(data.getFormat());
            // The FormatData is stored as the view tag so the shared click handler can recover
            // which entry was tapped.
            txt.setTag(data);
            txt.setGravity(Gravity.CENTER);
            txt.setTextSize(getResources().getDimension(R.dimen._4sdp));
            txt.setTextColor(getResources().getColor(R.color.material_grey800));
            params.setMargins(0, 15, 0, 0);
            txt.setLayoutParams(params);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormatData data = (FormatData) v.getTag();
                    videoURLPosition = data.getPos();
                    Log.e("videoURLPosition1", " " + videoURLPosition);
                    changeVideoQuality(data.getUrl());
                    coordinatorLayout.setVisibility(View.GONE);
                }
            });

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen._1sdp));
            View view = new View(this);
            params2.setMargins(0, 15, 0, 0);
            view.setBackgroundColor(getResources().getColor(R.color.material_grey300));
            view.setLayoutParams(params2);


            llMain.addView(txt);
            llMain.addView(view);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coordinatorLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Saves the current window and position before re-preparing, so initPlayer seeks back to them.
     * The audio URL from extraction is kept, so only the video stream changes. The saved values
     * are skipped when the player is null, and the last stored ones are used instead.
     */
    public void changeVideoQuality(String videoURL) {
        hideSystemUi();
        try {
            if (playerView != null && player != null) {
                mResumeWindow = player.getCurrentWindowIndex();
                mResumePosition = player.getCurrentPosition();
            }
            this.videoURL = videoURL;
            initPlayer(this.videoURL, audioURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean mExoPlayerFullscreen = false;

    @SuppressLint("SourceLockedOrientationActivity")
    public void openFullscreenDialog() {
        try {
            // Forces landscape and swaps the icon. Unlike closeFullscreenDialog, it does not call
            // hideSystemUi.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(PlayerActivity.this, R.drawable.ic_fullscreen));
            mExoPlayerFullscreen = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeFullscreenDialog() {
        try {
            hideSystemUi();
            // Returns to a fixed portrait orientation, not the orientation the screen had before
            // fullscreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(PlayerActivity.this, R.drawable.ic_fullscreen_exit));
            mExoPlayerFullscreen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the stream URLs of url_str in the background and downloads the one whose key
     * matches itag through the system DownloadManager. The file is saved under Downloads as
     * "School System/Videos/<title>.mp4". The video title is used unchanged as the file name.
     */
    public void YTDownload(final int itag) {
        new YouTubeUriExtractor(PlayerActivity.this) {
            @Override
            public void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles) {
                if (ytFiles != null) {
                    // get returns null for an itag absent from the array; then nothing is downloaded.
                    String downloadUrl = ytFiles.get(itag) == null ? null : ytFiles.get(itag).getUrl();
                    Log.e("Download URL: ", "" + downloadUrl);
                    if (downloadUrl != null) {
                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.setTitle(videoTitle);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "School System" + "/Videos/" + videoTitle + ".mp4");
                        if (downloadManager != null) {
                            // DownloadManager takes over from here; enqueue returns at once and
                            // the transfer continues outside this activity.
                            downloadManager.enqueue(request);
                        }
                    }
                } else {
                    // No URLs were extracted
                    Toast.makeText(PlayerActivity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        }.execute(url_str);
    }

    /**
     * Checks for a dot-prefixed folder at the external storage root and creates it when it is
     * missing. mkdir creates only that last folder level. When the folder already exists, success
     * stays true, so "Directory Created" is shown in that case as well.
     */
    public void create_folder() {
        boolean success = true;
        File folder = new File(Environment.getExternalStorageDirectory() + "/.TollCulatore");
        if (!folder.exists()) {
            Toast.makeText(PlayerActivity.this, "Directory Does Not Exist, Create It", Toast.LENGTH_SHORT).show();
            success = folder.mkdir();
        }
        if (success) {
            Toast.makeText(PlayerActivity.this, "Directory Created", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(PlayerActivity.this, "Failed - Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Extracts a video's streams with YoutubeJExtractor and returns the adaptive video list. For
     * live content, or when no adaptive streams exist, it returns entries built from the muxed
     * streams instead. The result is only logged in onPostExecute.
     */
    private class AsyncTaskVideo extends AsyncTask<String, String, List<AdaptiveVideoStream>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<AdaptiveVideoStream> doInBackground(String... strings) {
            YoutubeJExtractor extractor = new YoutubeJExtractor();
            // The result list is final so the callback can fill it. It is returned after extract()
            // finishes, and it holds the streams only if onSuccess has run by then.
            List<AdaptiveVideoStream> streams = new ArrayList<>();

            try {
                if (!TextUtils.isEmpty(strings[0])) {
                    extractor.extract(strings[0], new JExtractorCallback() {
                        List<AdaptiveVideoStream> videoList = null;
                        List<MuxedStream> videoListMux = null;

                        @Override
                        public void onSuccess(YoutubeVideoData extractionResult) {
                            if (extractionResult != null) {
                                videoList = extractionResult.getStreamingData().getAdaptiveVideoStreams();
                                videoListMux = extractionResult.getStreamingData().getMuxedStreams();
                                // Live content discards the adaptive list so the muxed streams
                                // below take its place.
                                if (extractionResult.getVideoDetails().isLiveContent()) {
                                    videoList.clear();
                                }

                                if (videoList == null || videoList.size() < 1) {
                                    for (MuxedStream stream : videoListMux) {
                                        // Each muxed stream is repacked as an AdaptiveVideoStream
                                        // with zero width and height and empty codec fields.
                                        videoList.add(new AdaptiveVideoStream(stream.getMimeType(), "", stream.getBitrate(),
                                                stream.getItag(), stream.getUrl(), stream.getAverageBitrate(), 0, 0, "",
                                                stream.getQualityLabel(), stream.getProjectionType()));
                                    }
                                }

                                List<AdaptiveAudioStream> audioList = extractionResult.getStreamingData().getAdaptiveAudioStreams();
                                String dashVideoUrl = extractionResult.getStreamingData().getDashManifestUrl();
                                String hlsVideoUrl = extractionResult.getStreamingData().getHlsManifestUrl();

                                // This local shadows the audioURL field and is only logged; the
                                // last matching itag among 249, 250 and 251 wins.
                                String audioURL = "";
                                if (audioList.size() > 0) {
                                    for (AdaptiveAudioStream stream : audioList) {
                                        switch (stream.getiTag()) {
                                            case 249:
                                            case 250:
                                            case 251:
                                                audioURL = stream.getUrl();
                                                break;
                                        }
                                    }
                                }

                                Log.e("Testing", " " + audioURL);
                                Log.e("Testing", " " + dashVideoUrl);
                                Log.e("Testing", " " + hlsVideoUrl);
                            }

                            streams.clear();
                            streams.addAll(videoList);

                            Log.e("Testing", " " + streams.size());

                        }

                        @Override
                        public void onNetworkException(YoutubeRequestException e) {
                            Log.e("Testing", " " + e.getMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e("Testing", " " + e.getMessage());
                            e.printStackTrace();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return streams;
        }

        @Override
        public void onPostExecute(List<AdaptiveVideoStream> video) {
            super.onPostExecute(video);
            Log.e("Testing", " " + video.size());
        }
    }

    public String getYouTubeId(String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "error";
        }
    }
    /**
     * Scratch flag for the duplicate-label scans in the extraction callback; it carries no meaning
     * between calls.
     */
    boolean is_existing = false;
}
