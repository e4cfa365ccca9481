/*
 * Plays the video linked to a live class, taken from a YouTube link, beside the class chat and the
 * list of students, and lets the user mark the class complete. onCreate runs init, init_player,
 * set_data, click_fun, auto_swipe_banner and setListener in that order: init reads the intent
 * extras that init_player and set_data use, and init_player finds the player views that
 * setListener wires up. init_player hands the video id to YoutubeStreamExtractor, whose callback
 * fills format_list, picks videoURL and audioURL and builds the shared player through initPlayer
 * or initializePlayer. The quality, speed and fullscreen controls then act on that same player.
 * Chat and students are fetched at once and again every 10 s, and Continue closes the screen once
 * the server confirms the class is complete.
 */
package com.zalridex.schoolmanagementsystem.Activity.Live;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Adapter.LiveMSGItemAdapter;
import com.zalridex.schoolmanagementsystem.Adapter.LiveStudentItemAdapter;
import com.zalridex.schoolmanagementsystem.Model.FormatData;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse;
import com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat.GetLiveClassChatBaseResponse;
import com.zalridex.schoolmanagementsystem.Network.model.LiveClassStudent.GetLiveClassStudent;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;
import com.zalridex.schoolmanagementsystem.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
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
import com.google.android.material.snackbar.Snackbar;
import com.naveed.ytextractor.ExtractorException;
import com.naveed.ytextractor.YoutubeStreamExtractor;
import com.naveed.ytextractor.model.YTMedia;
import com.naveed.ytextractor.model.YTSubtitles;
import com.naveed.ytextractor.model.YoutubeMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity holds one SimpleExoPlayer in player, created by whichever of initPlayer and
 * initializePlayer runs first and released only in onDestroy; both builders reuse an existing
 * player instead of making a second one.
 */
public class EndStreamNewActivity extends AppCompatActivity  {

    RelativeLayout coordinatorLayout,btn_cancel_rel,speed_change_rel,main_layout,loading_layout;
    Button btnContinue, btn_chat, btn_student ,btnCancel,btn_hide;
    ImageView ivBack;
    RecyclerView chat_rv,online_student_rv;
    LiveMSGItemAdapter liveMSGItemAdapter;
    TextView created_by_txt,class_name_txt,txtSpeed,txtFirst,txtSecound,txtThird,txtFourth,txtFifth,txtSixth;
    LiveStudentItemAdapter liveStudentItemAdapter;
    /**
     * Delay in milliseconds between the refreshes scheduled by auto_swipe_banner.
     */
    long speedScroll = 10000;
    /**
     * url_str starts as the Url_link extra and is rewritten by init_player to a watch URL built
     * from the extracted id.
     */
    String url_str = "",live_class_id;
    /**
     * Scratch flag for the dedup loops in the extraction callback; it is reset to false before
     * each entry is checked against the kept ones.
     */
    boolean is_existing = false;
    /**
     * Set from FormatData.getPos() of the row chosen in the quality menu.
     */
    public int videoURLPosition = 0;
    String Class_name = "",Created_name = "";
    /**
     * click picks the visible tab for set_btn_background: 0 shows chat, any other value shows
     * students. offset is sent as the page offset of the chat request.
     */
    int click=0,offset=0;
    /**
     * playWhenReady, currentWindow and playbackPosition are what releasePlayer saves and
     * initializePlayer restores; until a release they keep these defaults, so initializePlayer
     * starts playing at window 0, position 0.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    /**
     * Index of the selected speed option, 0 to 5 for 0.75x to 2x; the start value 1 matches the 1x
     * label set in init and init_player.
     */
    private int videoSpeedPosition = 1;
    /**
     * mResumePosition and mResumeWindow are captured by changeVideoQuality before a switch and
     * sought to by initPlayer. Both start at 0, and since 0 is not C.INDEX_UNSET the seek also
     * runs on the first initPlayer call, to the start of window 0.
     */
    private  long mResumePosition;
    private  int mResumeWindow;
    /**
     * Tells the fullscreen button which way to toggle; openFullscreenDialog sets it and
     * closeFullscreenDialog clears it.
     */
    public boolean mExoPlayerFullscreen = false;
    FrameLayout player_frame,exo_fullscreen_button;
    AppCompatImageButton exo_pause,exo_play;

    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private String videoURL,audioURL;
    /**
     * One entry per extracted stream, listed in the quality menu; the extraction callback replaces
     * it with a deduplicated list when an audio stream is found.
     */
    List<FormatData> format_list = new ArrayList<>();
    AppCompatImageView exo_fullscreen_icon,imvSettings;
    ImageView imageViewCamera,imageSend_mes;
    EditText editTextMessage;
    /**
     * Holds the last HLS source built by initPlayer.
     */
    public MediaSource hlsMediaSource = null;
    RelativeLayout chat_rel,play_rel;
    LinearLayout information_li,speed;
    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Created with the activity on the main thread, so the refresh runnables posted by
     * auto_swipe_banner run on that thread's looper.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_end_stream_new);

        // The order matters: init sets url_str and live_class_id, which init_player and set_data
        // read, and setListener needs speed, imvSettings and exo_fullscreen_button, which
        // init_player finds.
        init();
        init_player();
        set_data();
        click_fun();

        // set_data has already made the first chat and student calls, so the first timed refresh
        // comes one speedScroll later.
        auto_swipe_banner();
        setListener();
    }

    private void set_data() {

        class_name_txt = findViewById(R.id.class_name_txt);
        created_by_txt = findViewById(R.id.created_by_txt);
        // Concatenating "" with null gives the text "null", so a missing class_name or
        // created_name extra shows that word.
        class_name_txt.setText(""+Class_name);
        created_by_txt.setText(""+Created_name);

        //Screen Off unlock
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard stays disabled until onDestroy calls reenableKeyguard on this same lock
        // object.
        keyguardLock = myKM.newKeyguardLock("keyguard");
        //disable keyguard
        keyguardLock.disableKeyguard();

        // These first fetches fill both lists at once instead of waiting for the first timed
        // refresh.
        api_calling_get_live_class_chat(live_class_id);
        api_calling_for_student_live_class(live_class_id);

        // Chat is the tab shown at start.
        click = 0;
        set_btn_background();
    }

    private void init() {

        Links.set_screenshot_data(EndStreamNewActivity.this);
        // The intent must carry Live_Class_id: toString() on a missing extra throws
        // NullPointerException and the screen fails to open. The other three extras may be missing
        // and then stay null.
        live_class_id = getIntent().getStringExtra("Live_Class_id").toString();
        url_str = getIntent().getStringExtra("Url_link");
        Class_name = getIntent().getStringExtra("class_name");
        Created_name = getIntent().getStringExtra("created_name");
        ivBack = findViewById(R.id.ivBack);
        main_layout = findViewById(R.id.main_layout);
        loading_layout = findViewById(R.id.loading_layout);
        player_frame = findViewById(R.id.player_frame);

        chat_rv = findViewById(R.id.chat_rv);
        // Both lists run top to bottom, as reverseLayout is false.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EndStreamNewActivity.this,LinearLayoutManager.VERTICAL,false);
        chat_rv.setLayoutManager(mLayoutManager);

        online_student_rv = findViewById(R.id.online_student_rv);
        RecyclerView.LayoutManager studentLayoutManager = new LinearLayoutManager(EndStreamNewActivity.this,LinearLayoutManager.VERTICAL,false);
        online_student_rv.setLayoutManager(studentLayoutManager);


        btn_hide = findViewById(R.id.btn_hide);
        btn_chat = findViewById(R.id.btn_chat);
        btn_student = findViewById(R.id.btn_student);
        btnContinue = findViewById(R.id.btnContinue);

        exo_pause = findViewById(R.id.exo_pause);
        exo_play = findViewById(R.id.exo_play);
        txtSpeed = findViewById(R.id.txtSpeed);

        speed_change_rel = findViewById(R.id.speed_change_rel);
        btn_cancel_rel = findViewById(R.id.btn_cancel_rel);
        txtFirst = findViewById(R.id.txtFirst);
        txtSecound = findViewById(R.id.txtSecound);
        txtThird = findViewById(R.id.txtThird);
        txtFourth = findViewById(R.id.txtFourth);
        txtFifth = findViewById(R.id.txtFifth);
        txtSixth = findViewById(R.id.txtSixth);

        // This txtSpeed is the one found in the activity layout; init_player later rebinds the
        // field to the view inside playerView and sets it to 1x again. change_speed_text_color
        // highlights index 1 to match.
        txtSpeed.setText("1x");
        change_speed_text_color();

        // Both adapters start empty and receive their lists from set_data_live_class and
        // set_data_student.
        liveMSGItemAdapter = new LiveMSGItemAdapter();
        chat_rv.setAdapter(liveMSGItemAdapter);

        liveStudentItemAdapter = new LiveStudentItemAdapter();
        online_student_rv.setAdapter(liveStudentItemAdapter);
    }


    private void click_fun() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way does not call the complete-class API; onDestroy then releases
                // the player and stops the refresh loop.
                finish();
            }
        });

        btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the player pauses it and showing it resumes it. The label always names
                // the action the next tap will perform.
                // Until extraction has built the player there is nothing to pause or resume.
                if(play_rel.getVisibility() == View.VISIBLE){
                    btn_hide.setText(""+getResources().getString(R.string.show));
                    play_rel.setVisibility(View.GONE);
                    if (player != null) player.setPlayWhenReady(false);
                }else {
                    btn_hide.setText(""+getResources().getString(R.string.hide));
                    play_rel.setVisibility(View.VISIBLE);
                    if (player != null) player.setPlayWhenReady(true);
                }
            }
        });

        btn_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click 1 selects the students tab; set_btn_background restyles both buttons and
                // swaps which list is visible.
                click = 1;
                set_btn_background();
            }
        });

        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click = 0;
                set_btn_background();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Button"," Click");
                // The screen stays open until the server reports success; see
                // api_calling_for_complete_live_class.
                api_calling_for_complete_live_class(live_class_id);
            }
        });
    }


    private void init_player() {

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        btnCancel = findViewById(R.id.btnCancel);

        chat_rel = findViewById(R.id.chat_rel);
        play_rel = findViewById(R.id.play_rel);
        information_li = findViewById(R.id.information_li);
        imageSend_mes = findViewById(R.id.imageSend_mes);
        imageViewCamera = findViewById(R.id.imageViewCamera);
        // The camera button is hidden on this screen; imageSend_mes and editTextMessage are only
        // looked up here.
        imageViewCamera.setVisibility(View.GONE);
        editTextMessage = findViewById(R.id.editTextMessage);

        playerView = findViewById(R.id.video_view);
        // speed, imvSettings, the fullscreen views and txtSpeed are looked up inside playerView,
        // so they come from the player's controller layout.
        speed = playerView.findViewById(R.id.llSpeed);

        imvSettings = playerView.findViewById(R.id.imvSettings);
        exo_fullscreen_button = playerView.findViewById(R.id.exo_fullscreen_button);
        exo_fullscreen_icon = playerView.findViewById(R.id.exo_fullscreen_icon);
        txtSpeed = playerView.findViewById(R.id.txtSpeed);
        txtSpeed.setText("1x");
        // In the portrait start state the exit icon shows; openFullscreenDialog swaps in
        // ic_fullscreen and closeFullscreenDialog swaps this one back.
        exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(EndStreamNewActivity.this,R.drawable.ic_fullscreen_exit));
        imvSettings.setImageDrawable(ContextCompat.getDrawable(EndStreamNewActivity.this,R.drawable.ic_settings));

        // getYouTubeId returns the text "error" when no id is found, and that text is still built
        // into the watch URL and passed to Extract below.
        String id = getYouTubeId(url_str);
        url_str = "https://www.youtube.com/watch?v="+id;

        // Extraction reports back through this listener: onExtractionDone chooses the streams and
        // starts playback, while onExtractionGoesWrong shows the message and builds no player.
        YoutubeStreamExtractor youtubeStreamExtractor = new YoutubeStreamExtractor(new YoutubeStreamExtractor.ExtractorListner() {
            @Override
            public void onExtractionDone(List<YTMedia> adativeStream, List<YTMedia> muxedStream, List<YTSubtitles> subList, YoutubeMeta youtubeMeta) {

                final List<YTMedia> ytLiveList = new ArrayList<>();
                // Live and normal videos differ only in which list feeds format_list: the muxed
                // list for live, the adaptive list otherwise. Both branches take the first muxed
                // stream as the fallback video, or the first adaptive one when there is no muxed
                // stream.
                if(youtubeMeta.getisLive()) {
                    //For live streams
                    ytLiveList.addAll(muxedStream);
                    //muxedStream = resolutions, adaptiveStream = only audio or video

                    for(YTMedia ytMedia : ytLiveList) {
                        // Every muxed entry goes into format_list under its quality label. Entries
                        // whose itag is 249, 250 or 251 set audioURL; when several match, the last
                        // in list order wins.
                        format_list.add(new FormatData(ytMedia.getUrl(),ytMedia.getQualityLabel(),ytMedia.getItag()));
                        switch (ytMedia.getItag()) {
                            case 249:
                            case 250:
                            case 251:
                                audioURL = ytMedia.getUrl();
                                break;
                        }
                    }

                    videoURL = (muxedStream.isEmpty() ? adativeStream : muxedStream).get(0).getUrl();
                    // With no audio match the fallback URL plays alone through initializePlayer,
                    // and format_list keeps its raw labels, repeats included.
                    if(audioURL == null){
                        initializePlayer(videoURL);
                    }else {
                        // Dedup keeps the first entry for each quality label, compared ignoring
                        // case, and drops entries whose label is null. Example: labels 720p, 360p,
                        // 360P, null become 720p, 360p.
                        List<FormatData> unique_format_list = new ArrayList<>();
                        for (int i = 0; i < format_list.size(); i++) {
                            if (format_list.get(i).getFormat() != null) {
                                is_existing = false;
                                for (int j = 0; j < unique_format_list.size(); j++) {
                                    if (format_list.get(i).getFormat().equalsIgnoreCase(unique_format_list.get(j).getFormat())) {
                                        is_existing = true;
                                    }
                                }
                                if (!is_existing) {
                                    unique_format_list.add(format_list.get(i));
                                }
                            }
                        }
                        // clear() empties the old list object before the field is pointed at the
                        // new one.
                        format_list.clear();
                        format_list = unique_format_list;
                        Log.e("Format", " " + format_list.size());

                        // If several entries are labelled 360p, the last one wins. If none is,
                        // videoURL keeps the fallback stream chosen above.
                        for (FormatData ytMedia : format_list) {
                            Log.e("Format", " " + ytMedia.getFormat());
                            if (ytMedia.getFormat().equalsIgnoreCase("360p")) {
                                videoURL = ytMedia.getUrl();
                            }
                        }
                        // The chosen video URL and the audio URL go to initPlayer, which merges
                        // them when the video is a plain progressive stream.
                        initPlayer(videoURL,audioURL);
                    }
                 }
                else {
                    //Normal videos
                    for(YTMedia ytMedia : adativeStream) {
                        format_list.add(new FormatData(ytMedia.getUrl(),ytMedia.getQualityLabel(),ytMedia.getItag()));
                        switch (ytMedia.getItag()) {
                            case 249:
                            case 250:
                            case 251:
                                audioURL = ytMedia.getUrl();
                                break;
                        }
                    }

                    videoURL = (muxedStream.isEmpty() ? adativeStream : muxedStream).get(0).getUrl();
                    if(audioURL == null){
                        initializePlayer(videoURL);
                    }else {
                        List<FormatData> unique_format_list = new ArrayList<>();
                        for (int i = 0; i < format_list.size(); i++) {
                            if (format_list.get(i).getFormat() != null) {
                                is_existing = false;
                                for (int j = 0; j < unique_format_list.size(); j++) {
                                    if (format_list.get(i).getFormat().equalsIgnoreCase(unique_format_list.get(j).getFormat())) {
                                        is_existing = true;
                                    }
                                }
                                if (!is_existing) {
                                    unique_format_list.add(format_list.get(i));
                                }
                            }
                        }
                        format_list.clear();
                        format_list = unique_format_list;
                        Log.e("Format", " " + format_list.size());

                        for (FormatData ytMedia : format_list) {
                            Log.e("Format", " " + ytMedia.getFormat());
                            if (ytMedia.getFormat().equalsIgnoreCase("360p")) {
                                videoURL = ytMedia.getUrl();
                            }
                        }
                        initPlayer(videoURL,audioURL);
                    }
                }
            }

            @Override
            public void onExtractionGoesWrong(ExtractorException e) {
                // No player is built on this path, so the speed and quality controls have no
                // player to act on until one is built.
                Snackbar.make(main_layout, "" + e.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }).useDefaultLogin();
        // Extract is given the bare id, not the rebuilt url_str.
        youtubeStreamExtractor.Extract(id);

    }

    private void setListener() {
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupChangeSpeed();
            }
        });

        imvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsPopUpWindow();
            }
        });

        exo_fullscreen_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("mExoPlayerFullscreen"," "+mExoPlayerFullscreen);
                // Entering fullscreen hides the chat panel first; leaving shows it again before
                // restoring portrait.
                if (!mExoPlayerFullscreen) {
                    chat_rel.setVisibility(View.GONE);
                    openFullscreenDialog();
                } else {
                    chat_rel.setVisibility(View.VISIBLE);
                    closeFullscreenDialog();
                }
            }
        });
    }

    @SuppressLint("SwitchIntDef")
    public void initPlayer(String videoUrl, String audioUrl) {
        try {
            // The player is built once; later calls, such as a quality switch, reuse it and only
            // replace its media source.
            if (player == null) {
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
                // Caps video at SD size and prefers audio tracks in German, the ISO 639-2 code
                // "deu".
                trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd().setPreferredAudioLanguage("deu"));
                player = new SimpleExoPlayer.Builder(this)
                        .setTrackSelector(trackSelector)
                        .build();

                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);
                playerView.requestFocus();
            }

            // Seeking before prepare holds because every prepare below passes resetPosition false,
            // so the player keeps this point when the new source loads.
            if (mResumeWindow != C.INDEX_UNSET) {
                player.seekTo(mResumeWindow, mResumePosition);
            }
            // A new bandwidth meter is made on each call and shared by the data source factories
            // built below.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            // A DASH manifest URL that does not end in ".m3u8" is prepared here only.
            if(videoUrl.startsWith("https://manifest.googlevideo.com/api/manifest/dash/expire/") && !videoUrl.endsWith(".m3u8")){
                DashMediaSource.Factory dashMediaSource;
                // DASH loads through an HTTP data source carrying the app's user agent and the
                // bandwidth meter.
                dashMediaSource = new DashMediaSource.Factory(
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter));

                // The two false arguments are resetPosition and resetState, which keep the
                // position sought above.
                player.prepare(dashMediaSource.createMediaSource(Uri.parse(videoUrl)), false, false);
                // This listener and the one added after the branches have only empty methods, so
                // they change no playback behavior; each initPlayer call registers new ones.
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, int reason) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                    }

                    @Override
                    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {

                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onSeekProcessed() {

                    }
                });

            }
            else if(videoUrl.endsWith(".m3u8")) {
                mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter);
                DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory("My Agent");
                // Chunkless preparation lets the player prepare from the playlist without first
                // loading media segments.
                hlsMediaSource = new HlsMediaSource.Factory(defaultHttpDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(videoUrl));
                player.prepare(hlsMediaSource, false, false);
            } else {
                mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter);

                // A non-empty audioUrl means separate video and audio streams: the video source is
                // wrapped to loop and merged with the audio so both play as one source. A null or
                // empty audioUrl plays the video URL alone.
                if(!TextUtils.isEmpty(audioUrl)) {
                    LoopingMediaSource loopingSource = new LoopingMediaSource(new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(Uri.parse(videoUrl)));
                    //audio source
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(Uri.parse(audioUrl));
                    MergingMediaSource mergeSource = new MergingMediaSource(loopingSource, mediaSource);

                    player.prepare(mergeSource, false, false);

                } else {
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(Uri.parse(videoUrl));
                    player.prepare(mediaSource, false, false);
                }
            }

            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });

        }
        catch (Exception e) {
            // Any failure while building or preparing is only logged, leaving the player as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a playback error comes from falling behind a live window by walking the
     * cause chain from the source exception. The type test comes first because getSourceException
     * accepts only TYPE_SOURCE errors.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        // Example: a source error whose cause has a BehindLiveWindowException as its own cause
        // returns true on the second step; a chain ending in null returns false.
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }


    /**
     * Opens the speed panel and sets a listener on each option every time it opens. Each option
     * applies its speed, copies its own text into txtSpeed, stores its index, refreshes the
     * highlight and closes the panel.
     */
    public void showPopupChangeSpeed() {
        try {
            speed_change_rel.setVisibility(View.VISIBLE);
            change_speed_text_color();

            txtFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 0.75f goes with index 0; the later options follow in steps of 0.25 up to 2f
                    // at index 5.
                    changeSpeedQuality(0.75f);
                    txtSpeed.setText(""+txtFirst.getText().toString());
                    videoSpeedPosition = 0;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });
            txtSecound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSpeedQuality(1f);
                    txtSpeed.setText(""+txtSecound.getText().toString());
                    videoSpeedPosition = 1;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });
            txtThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSpeedQuality(1.25f);
                    txtSpeed.setText(""+txtThird.getText().toString());
                    videoSpeedPosition = 2;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });
            txtFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSpeedQuality(1.5f);
                    txtSpeed.setText(""+txtFourth.getText().toString());
                    videoSpeedPosition = 3;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });
            txtFifth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSpeedQuality(1.75f);
                    txtSpeed.setText(""+txtFifth.getText().toString());
                    videoSpeedPosition = 4;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });
            txtSixth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSpeedQuality(2f);
                    txtSpeed.setText(""+txtSixth.getText().toString());
                    videoSpeedPosition = 5;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });
            // Tapping the panel outside an option closes it without changing speed.
            speed_change_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    speed_change_rel.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets all six options to black, then highlights the one at videoSpeedPosition; a value
     * outside 0 to 5 leaves all of them black.
     */
    private void change_speed_text_color() {
        txtFirst.setTextColor(getResources().getColor(R.color.black));
        txtSecound.setTextColor(getResources().getColor(R.color.black));
        txtThird.setTextColor(getResources().getColor(R.color.black));
        txtFourth.setTextColor(getResources().getColor(R.color.black));
        txtFifth.setTextColor(getResources().getColor(R.color.black));
        txtSixth.setTextColor(getResources().getColor(R.color.black));

        if(videoSpeedPosition==0)
            txtFirst.setTextColor(getResources().getColor(R.color.colorPrimary));
        else if(videoSpeedPosition==1)
            txtSecound.setTextColor(getResources().getColor(R.color.colorPrimary));
        else if(videoSpeedPosition==2)
            txtThird.setTextColor(getResources().getColor(R.color.colorPrimary));
        else if(videoSpeedPosition==3)
            txtFourth.setTextColor(getResources().getColor(R.color.colorPrimary));
        else if(videoSpeedPosition==4)
            txtFifth.setTextColor(getResources().getColor(R.color.colorPrimary));
        else if(videoSpeedPosition==5)
            txtSixth.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @SuppressLint("NewApi")
    public void changeSpeedQuality(float speedNum) {
        try {
            // With no player yet, this throws NullPointerException inside the try and is only
            // logged, while the caller still changes the label and the index.
            PlaybackParameters param = new PlaybackParameters(speedNum);
            player.setPlaybackParameters(param);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the quality menu from format_list each time it opens; removeAllViews keeps rows
     * from piling up across openings. Each format gets a centred text row with a grey divider
     * below it.
     */
    public void showOptionsPopUpWindow() {
        coordinatorLayout.setVisibility(View.VISIBLE);

        LinearLayout llMain = findViewById(R.id.llMain);
        llMain.removeAllViews();
        for (FormatData ytMedia : format_list) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(EndStreamNewActivity.this);
            textView.setText(ytMedia.getFormat());
            // The row's tag carries its FormatData, so the click listener reads the choice back
            // from the clicked view.
            textView.setTag(ytMedia);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(getResources().getDimension(R.dimen._4sdp));
            textView.setTextColor(getResources().getColor(R.color.material_grey800));
            // The 15 top margin is in pixels, for rows and dividers alike.
            lp.setMargins(0, 15, 0, 0);
            textView.setLayoutParams(lp);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormatData ytMedia = (FormatData) v.getTag();
                    videoURLPosition = ytMedia.getPos();
                    changeVideoQuality(ytMedia.getUrl());
                    coordinatorLayout.setVisibility(View.GONE);
                }
            });

            // Divider height comes from the _1sdp dimension, truncated to whole pixels.
            LinearLayout.LayoutParams llLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen._1sdp));
            View line = new View(EndStreamNewActivity.this);
            llLineParams.setMargins(0, 15, 0, 0);
            line.setBackgroundColor(getResources().getColor(R.color.material_grey300));
            line.setLayoutParams(llLineParams);

            llMain.addView(textView);
            llMain.addView(line);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coordinatorLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Saves the current window and position, then plays from muxedUrl. A non-empty format_list
     * goes through initPlayer, which seeks to the saved point and keeps audioURL; an empty one
     * goes through initializePlayer, which reads currentWindow and playbackPosition instead. Menu
     * rows exist only for entries of format_list, so a menu tap reaches the initPlayer branch.
     */
    public void changeVideoQuality(String muxedUrl) {
        try {
            if (playerView != null) {
                if (player != null) {
                    mResumeWindow = player.getCurrentWindowIndex();
                    mResumePosition = player.getCurrentPosition();
                    Log.e("mResumePosition"," "+mResumePosition);
                }
            }
            videoURL = muxedUrl;
            if(format_list.size()==0){
                initializePlayer(videoURL);
            } else {
                initPlayer(videoURL,audioURL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void openFullscreenDialog() {
        try {
            // Landscape, the swapped icon, hidden system bars and the hidden information block
            // make up the fullscreen state; closeFullscreenDialog restores orientation, icon and
            // block.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(EndStreamNewActivity.this, R.drawable.ic_fullscreen));
            mExoPlayerFullscreen = true;
            hideSystemUi();
            information_li.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void closeFullscreenDialog() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(EndStreamNewActivity.this, R.drawable.ic_fullscreen_exit));
            mExoPlayerFullscreen = false;
            information_li.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void hideSystemUi() {
        // Immersive sticky keeps the bars hidden, letting them show only briefly after a swipe
        // from the screen edge.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * Plays one URL through the MediaItem API with no separate audio track. It runs when
     * extraction found no audio stream, or when a quality switch finds format_list empty. A player
     * built here gets the SD cap but no audio language preference.
     */
    private void initializePlayer(String video_url) {

        if (player == null) {
            // Create a default TrackSelector
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());
            player = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .build();
        }
        // Bind the player to the view.
        playerView.setPlayer(player);

        MediaItem mediaItem =
                new MediaItem.Builder().setUri(video_url).build();

        // Sets the data for the player
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(playWhenReady);
        // Seeking before prepare restores the point saved by releasePlayer; until a release that
        // is window 0, position 0.
        player.seekTo(currentWindow, playbackPosition);
        player.prepare();
    }

    private void set_btn_background() {
        // The selected tab gets the bordered background and primary-coloured text, while the other
        // gets the filled background and white text.
        if(click == 0){
            btn_chat.setBackgroundResource(R.drawable.bg_btn_border_shape);
            btn_chat.setTextColor(getResources().getColor(R.color.colorPrimary));

            btn_student.setBackgroundResource(R.drawable.bg_btn_shape);
            btn_student.setTextColor(getResources().getColor(R.color.white));

            chat_rv.setVisibility(View.VISIBLE);
            online_student_rv.setVisibility(View.GONE);
        }else {
            btn_chat.setBackgroundResource(R.drawable.bg_btn_shape);
            btn_chat.setTextColor(getResources().getColor(R.color.white));

            btn_student.setBackgroundResource(R.drawable.bg_btn_border_shape);
            btn_student.setTextColor(getResources().getColor(R.color.colorPrimary));

            chat_rv.setVisibility(View.GONE);
            online_student_rv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves position, window and play state for initializePlayer, then releases the player and
     * clears the field so a later build creates a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }


    /**
     * Re-posts itself every speedScroll milliseconds (10000, that is 10 s) to refresh the chat and
     * the student list, until onDestroy cancels it.
     */
    private void auto_swipe_banner() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next run is queued before the calls, so the loop carries on whatever the
                // asynchronous calls return.
                auto_swipe_banner();
                api_calling_get_live_class_chat(live_class_id);
                api_calling_for_student_live_class(live_class_id);
            }
        }, speedScroll);
    }

    /**
     * Loads one chat page: credentials come from the "School App" preferences, with empty strings
     * for missing keys, and the request asks for 20 messages from the current offset. A success of
     * 1 shows the list; any other value, an HTTP error or a network failure shows a Snackbar.
     */
    private void api_calling_get_live_class_chat(String live_class_id) {

        SharedPreferences sharedpreferences = getSharedPreferences("School App", Context.MODE_PRIVATE);
        String user_id = sharedpreferences.getString("Auth_ID", "");
        String token = sharedpreferences.getString("Auth_Token", "");
        String user_type = sharedpreferences.getString("User_Type", "");
        String Insid = sharedpreferences.getString("Ins_id", "");

        Call<GetLiveClassChatBaseResponse> call = ServiceCall.callGetLiveClassChat(EndStreamNewActivity.this, user_id,
                token,user_type,Insid,live_class_id,String.valueOf(offset),"20");
        call.enqueue(new Callback<GetLiveClassChatBaseResponse>() {
            @Override
            public void onResponse(Call<GetLiveClassChatBaseResponse> call, Response<GetLiveClassChatBaseResponse> response) {
                if (response.isSuccessful()) {
                    // getSuccess() must hold a whole number as text; Integer.parseInt throws on
                    // anything else.
                    if (Integer.parseInt(response.body().getSuccess().toString()) == 1) {
                        set_data_live_class(response);
                    } else {
                        Snackbar.make(main_layout, "" + response.body().getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(main_layout, "" + response.message(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetLiveClassChatBaseResponse> call, Throwable t) {
                Snackbar.make(main_layout, "" + t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * clear() empties the previous list object before the field moves to the response list. The
     * adapter gets the same object that open_image later indexes, so row positions match; the
     * string "2" is passed to the adapter as given.
     */
    private void set_data_live_class(Response<GetLiveClassChatBaseResponse> response) {

        Links.Live_chat_list.clear();
        Links.Live_chat_list = response.body().getLiveClassChat();
        liveMSGItemAdapter.set_data(Links.Live_chat_list,EndStreamNewActivity.this,"2");
    }

    /**
     * Fetches the students of this class with the same stored credentials as the chat call and
     * hands a success of 1 to set_data_student.
     */
    private void api_calling_for_student_live_class(String live_class_id) {

        SharedPreferences sharedpreferences = getSharedPreferences("School App", Context.MODE_PRIVATE);
        String user_id = sharedpreferences.getString("Auth_ID", "");
        String token = sharedpreferences.getString("Auth_Token", "");
        String user_type = sharedpreferences.getString("User_Type", "");
        String Insid = sharedpreferences.getString("Ins_id", "");

        Call<GetLiveClassStudent> call = ServiceCall.callGetLiveClassStudent(EndStreamNewActivity.this, user_id,
                token,user_type,Insid,live_class_id);
        call.enqueue(new Callback<GetLiveClassStudent>() {
            @Override
            public void onResponse(Call<GetLiveClassStudent> call, Response<GetLiveClassStudent> response) {
                if (response.isSuccessful()) {
                    // Any HTTP response, or a network failure, hides the loading layout.
                    loading_layout.setVisibility(View.GONE);
                    if (Integer.parseInt(response.body().getSuccess().toString()) == 1) {
                        set_data_student(response);
                    } else {
                        Snackbar.make(main_layout, "" + response.body().getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    loading_layout.setVisibility(View.GONE);
                    Snackbar.make(main_layout, "" + response.message(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetLiveClassStudent> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                Snackbar.make(main_layout, "" + t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Any exception while reading or showing the students is caught and ignored, so a failed
     * refresh shows nothing to the user.
     */
    private void set_data_student(Response<GetLiveClassStudent> response) {

        try {
            Links.Student_Live_class_list = response.body().getLiveClassStudentLists();
            liveStudentItemAdapter.setData(Links.Student_Live_class_list, EndStreamNewActivity.this);
        }catch (Exception e){

        }
    }

    /**
     * Shows the loading layout, asks the server to mark the class complete and hides the layout on
     * every outcome. Only a success of 1 closes the screen; otherwise the message is shown and
     * Continue can be pressed again.
     */
    private void api_calling_for_complete_live_class(String live_class_id) {

        loading_layout.setVisibility(View.VISIBLE);
        SharedPreferences sharedpreferences = getSharedPreferences("School App", Context.MODE_PRIVATE);
        String user_id = sharedpreferences.getString("Auth_ID", "");
        String token = sharedpreferences.getString("Auth_Token", "");
        String user_type = sharedpreferences.getString("User_Type", "");
        String Insid = sharedpreferences.getString("Ins_id", "");

        Call<BaseResponse> call = ServiceCall.callCompleteLiveClass(EndStreamNewActivity.this, user_id,
                token,user_type,Insid,live_class_id);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    loading_layout.setVisibility(View.GONE);
                    if (Integer.parseInt(response.body().getSuccess().toString()) == 1) {
                        Snackbar.make(main_layout, "" + response.body().getMessage(), Snackbar.LENGTH_LONG).show();
                        finish();
                    } else {
                        Snackbar.make(main_layout, "" + response.body().getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    loading_layout.setVisibility(View.GONE);
                    Snackbar.make(main_layout, "" + response.message(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                Snackbar.make(main_layout, "" + t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused by clicking the exo_pause control, which runs whatever listener that
        // control has.
        exo_pause.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only once a player has been built.
        if (player != null) {
            player.play();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Order: the lock disabled in set_data is re-enabled, the player is released with its
        // state saved, then every pending runnable on the handler is removed so no queued refresh
        // runs afterwards.
        keyguardLock.reenableKeyguard();
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
     * Opens the media of the chat message at position in Links.Live_chat_list in
     * MaterialShowActivity as a photo headed Live Class, with FLAG_ACTIVITY_NEW_TASK set; position
     * must lie within that list.
     */
    public void open_image(int position) {

        Intent in = new Intent(EndStreamNewActivity.this, MaterialShowActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("Url_link",Links.Live_chat_list.get(position).getLiveClassMedia());
        in.putExtra("File_Type","Photo");
        in.putExtra("Header","Live Class");
        startActivity(in);
    }
}
