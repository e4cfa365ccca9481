/*
 * Runs a live-class screen that plays the class's YouTube stream above a chat where the user can
 * send text and an optional photo. The launching intent supplies the video link and class details.
 * The link is reduced to a video id, the extractor resolves stream URLs, and the chosen video and
 * audio URLs go to one of two ExoPlayer setups, each of which builds the single player field on
 * first use. Chat messages load from the server into the shared Links.Live_chat_list and show
 * through the adapter. Sending posts the text plus the photo held in the static selected_file,
 * then reloads the whole list. Overlays on the player let the user pick a playback speed, a stream
 * quality that re-prepares the player, and a landscape fullscreen mode that hides the chat.
 */
package com.zalridex.schoolmanagementsystem.Activity.Live;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridex.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity;
import com.zalridex.schoolmanagementsystem.Adapter.LiveMSGItemAdapter;
import com.zalridex.schoolmanagementsystem.Model.FormatData;
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse;
import com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat.GetLiveClassChatBaseResponse;
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall;
import com.zalridex.schoolmanagementsystem.R;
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
import com.naveed.ytextractor.model.YTMedia;
import com.naveed.ytextractor.model.YTSubtitles;
import com.naveed.ytextractor.model.YoutubeMeta;
import com.varunjohn1990.audio_record_view.AudioRecordView;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {
    public static String file_path = "";
    /**
     * Set from the "Live_Class_id" extra and sent with both chat requests, so it selects whose
     * chat is read and written.
     */
    String live_class_id = "";
    /**
     * Taken from the "teacher_id" extra and passed only when a message is sent.
     */
    String created_id = "";
    String Class_name = "";
    String Created_name = "";
    LiveMSGItemAdapter messageAdapter;
    private RecyclerView recyclerViewMessages;
    ImageView imageSend_mes;
    ImageView imageViewCamera;
    EditText editTextMessage;
    TextView class_name_txt;
    TextView created_by_txt;
    String VideoId = "";
    /**
     * Starts as the "Url_link" extra; init_player overwrites it with a watch URL rebuilt from the
     * id it extracts.
     */
    String url_str = "";
    /**
     * Caps the picker at one photo; onPickPhoto also refuses to open the picker while photoPaths
     * already holds this many paths.
     */
    int MAX_ATTACHMENT_COUNT = 1;
    /**
     * Holds either "media", set when the camera button is pressed, or "text", set at send time
     * when no photo is waiting; it goes out as the message type.
     */
    String mes_type = "";

    /**
     * Paths the picker returned; they are handed back to the picker as already selected and
     * emptied after each send.
     */
    ArrayList<String> photoPaths = new ArrayList<>();

    private AudioRecordView audioRecordView;
    private long time;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * These three are saved by releasePlayer and applied by initializePlayer the next time it
     * prepares media.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    public boolean mExoPlayerFullscreen = false;
    Button btnCancel;
    private String audioURL;
    private String videoURL;
    private String subUrl;
    RelativeLayout coordinatorLayout;
    /**
     * Window and position captured by changeVideoQuality before switching streams; initPlayer
     * seeks there. mResumeWindow starts at 0, not C.INDEX_UNSET, so the first initPlayer call
     * seeks to the start of window 0.
     */
    private long mResumePosition;
    private int mResumeWindow;
    private DataSource.Factory mediaDataSourceFactory;
    AppCompatImageView exo_fullscreen_icon;
    FrameLayout exo_fullscreen_button;
    AppCompatImageView imvSettings;
    LinearLayout speed;
    RelativeLayout chat_rel;
    /**
     * Quality choices from the extractor, one FormatData per stream. When an audio URL is found it
     * is replaced by a list with one entry per quality label, and showOptionsPopUpWindow offers
     * its entries.
     */
    List<FormatData> format_list = new ArrayList<>();
    /**
     * Holds the last HLS source initPlayer prepared; the other branches leave it as it was.
     */
    public MediaSource hlsMediaSource = null;
    /**
     * Scratch flag for the duplicate-label check in the extraction callback.
     */
    boolean is_existing = false;
    /**
     * Set from the position of the quality entry the user taps.
     */
    public int videoURLPosition = 0;
    AppCompatImageButton exo_pause;
    AppCompatImageButton exo_play;
    TextView txtSpeed;
    RelativeLayout speed_change_rel;
    RelativeLayout btn_cancel_rel;
    TextView txtFirst;
    TextView txtSecound;
    TextView txtThird;
    TextView txtFourth;
    TextView txtFifth;
    TextView txtSixth;
    private int videoSpeedPosition;     // 0->0.75; 1->1; 2->1.25; 3->1.5; 4->1.75; 5->2


    /**
     * Photo to attach to the next sent message. Being static, it outlives this activity instance,
     * which is why onCreate clears it.
     */
    public static File selected_file;
    /**
     * Disabled in onCreate and re-enabled in onDestroy through this same object.
     */
    KeyguardManager.KeyguardLock lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons before the layout is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_chat);
        init();
        selected_file = null; // a photo picked in an earlier visit and never sent is not sent now
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        lock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);
        // Keeps the keyguard off while this screen is alive; onDestroy turns it back on.
        lock.disableKeyguard();
        url_str = getIntent().getStringExtra("Url_link");
        live_class_id = getIntent().getStringExtra("Live_Class_id");
        created_id = getIntent().getStringExtra("teacher_id");
        Class_name = getIntent().getStringExtra("class_name");
        Created_name = getIntent().getStringExtra("created_name");
        VideoId = Links.getYouTubeId(url_str);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        btnCancel = findViewById(R.id.btnCancel);
        // chat_rel must be found before init_player, because the fullscreen listener it installs
        // hides and shows this view.
        chat_rel = findViewById(R.id.chat_rel);
        // url_str has to be read from the intent first, since init_player extracts the video id
        // from it and starts extraction at once.
        init_player();
        //code for api calling to get chat list
        api_calling_for_mes_listting_live_class();
        // The chat request above is enqueued before the list and adapter exist. Retrofit delivers
        // its callback on the main thread only after onCreate returns, by which point
        // messageAdapter is set.
        recyclerViewMessages = findViewById(R.id.recyclerViewMessages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerViewMessages.setLayoutManager(linearLayoutManager);
        messageAdapter = new LiveMSGItemAdapter();
        recyclerViewMessages.setAdapter(messageAdapter);
        recyclerViewMessages.setItemAnimator(new DefaultItemAnimator());

        imageSend_mes = findViewById(R.id.imageSend_mes);
        imageViewCamera = findViewById(R.id.imageViewCamera);
        editTextMessage = findViewById(R.id.editTextMessage);
        class_name_txt = findViewById(R.id.class_name_txt);
        created_by_txt = findViewById(R.id.created_by_txt);
        // Prefixing "" turns a missing extra into the text "null" instead of throwing.
        class_name_txt.setText("" + Class_name);
        created_by_txt.setText("" + Created_name);
        exo_pause=findViewById(R.id.exo_pause);
        exo_play=findViewById(R.id.exo_play);
        //speed
        txtSpeed = findViewById(R.id.txtSpeed);
        speed_change_rel = findViewById(R.id.speed_change_rel);
        btn_cancel_rel = findViewById(R.id.btn_cancel_rel);
        txtFirst = findViewById(R.id.txtFirst);
        txtSecound = findViewById(R.id.txtSecound);
        txtThird = findViewById(R.id.txtThird);
        txtFourth = findViewById(R.id.txtFourth);
        txtFifth = findViewById(R.id.txtFifth);
        txtSixth = findViewById(R.id.txtSixth);
        // The label starts at 1x, the player's default speed.
        txtSpeed.setText("1x");
        change_speed_text_color();


        imageSend_mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //code for sending mes
                if (!editTextMessage.getText().toString().isEmpty()) {
                    // A message goes out only with non-empty text. The camera button sets "media",
                    // but if no photo came back the type falls back to "text" here. For example,
                    // camera pressed, picker cancelled, "hi" typed: selected_file is null, so "hi"
                    // goes as text.
                    if (selected_file == null) mes_type = "text";
                    String mes = editTextMessage.getText().toString();
                    // The box is cleared before the request; the failure callback puts the text
                    // back.
                    editTextMessage.setText("");
                    api_calling_for_send_mes_live_class(mes);
                }
            }
        });
        imageViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //code to pick a photo to send
                mes_type = "media";
                // mes_type is set before the picker opens, so it stays "media" when a photo comes
                // back and the next send carries it.
                onPickPhoto();
            }
        });
    }

    private void init() {
        Links.set_screenshot_data(ChatActivity.this);
    }

    /**
     * onActivityResult handles only results with this request code.
     */
    int REQUEST_CODE_PHOTO = 233;
    /**
     * Extra key that onActivityResult reads the picked paths from.
     */
    String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";

    private void init_player() {
        playerView = findViewById(R.id.video_view);
        // The speed, settings and fullscreen views live inside the player's controller layout, so
        // they are looked up through playerView.
        speed = playerView.findViewById(R.id.llSpeed);
        imvSettings = playerView.findViewById(R.id.imvSettings);
        exo_fullscreen_button = playerView.findViewById(R.id.exo_fullscreen_button);
        exo_fullscreen_icon = playerView.findViewById(R.id.exo_fullscreen_icon);
        exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
        imvSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings));

        // Example: a link like youtu.be/abc12?t=5 gives the id abc12, and a link with no
        // recognizable id gives "error".
        String second_part = getYouTubeId(url_str);
        Log.e("second_part", " " + second_part);
        // A watch URL is rebuilt from the id and kept in url_str; the extractor itself receives
        // only the id.
        url_str = "https://www.youtube.com/watch?v=" + second_part;
        Log.e("second_part", " " + url_str);
        YoutubeStreamExtractor extractor = new YoutubeStreamExtractor(new YoutubeStreamExtractor.ExtractorListner() {
            @Override
            public void onExtractionDone(List<YTMedia> adaptiveStream, List<YTMedia> progressiveStream, List<YTSubtitles> subtitles, YoutubeMeta meta) {
                List<YTMedia> QCList = new ArrayList<>();
                // Live videos take their quality list from the progressive streams and other
                // videos from the adaptive ones. After that, both branches choose their URLs the
                // same way.
                if (meta.getisLive()) {
                    QCList.addAll(progressiveStream);

                    Log.e("url ", "QCList " + QCList.size());
                    for (YTMedia media : QCList) {
                        format_list.add(new FormatData(media.getUrl(), media.getQualityLabel(), media.getItag()));

                        Log.e("adaptiveStream", " FormatData : media.getUrl() => " + media.getUrl() + ", media.getQualityLabel() : " + media.getQualityLabel() + ", media.getItag() : " + media.getItag());
                        // Any stream with itag 249, 250 or 251 becomes the audio URL; when several
                        // appear, the last one in list order wins.
                        switch (media.getItag()) {
                            case 251:
                                audioURL = media.getUrl();
                                break;
                            case 250:
                                audioURL = media.getUrl();
                                break;
                            case 249:
                                audioURL = media.getUrl();
                                break;
                        }
                    }

                    // The first progressive stream is the default video, even in the adaptive
                    // branch, or the first adaptive one when there is no progressive stream.
                    videoURL = (progressiveStream.isEmpty() ? adaptiveStream : progressiveStream).get(0).getUrl();
                    // With no audio stream, the video URL goes to initializePlayer as one media
                    // item, and format_list keeps every entry without deduplication.
                    if (audioURL == null) {
                        initializePlayer(videoURL);
                    } else {
                        Log.e("Video_url", " " + audioURL);
                        Log.e("Video_url", " " + videoURL);

                        // Keeps the first entry for each quality label, ignoring case and skipping
                        // null labels. Labels 360p, null, 720p, 360P give a list of 360p and 720p,
                        // each keeping the URL of its first stream.
                        List<FormatData> formatList = new ArrayList<>();
                        for (int i = 0; i < format_list.size(); i++) {
                            if (format_list.get(i).getFormat() != null) {
                                is_existing = false;
                                for (int j = 0; j < formatList.size(); j++) {
                                    if (format_list.get(i).getFormat().equalsIgnoreCase(formatList.get(j).getFormat())) {
                                        is_existing = true;
                                    }
                                }
                                if (!is_existing) {
                                    formatList.add(format_list.get(i));
                                }
                            }
                        }
                        format_list.clear();
                        // format_list now points at the deduplicated list; the old list was
                        // emptied first.
                        format_list = formatList;
                        Log.e("size_player", " " + formatList.size());
                        for (FormatData s : format_list) {
                            Log.e("Format", " " + s.getFormat());
                            // If a 360p entry exists, its URL replaces the default video; after
                            // deduplication at most one entry can match.
                            if (s.getFormat().equalsIgnoreCase("360p")) {
                                videoURL = s.getUrl();
                            }
                        }
                        // initPlayer merges this video with the audio URL unless the video URL is
                        // a DASH or HLS manifest.
                        initPlayer(videoURL, audioURL);
                    }
                } else {
                    // Same selection as the live branch, applied to the adaptive streams.
                    for (YTMedia media : adaptiveStream) {
                        format_list.add(new FormatData(media.getUrl(), media.getQualityLabel(), media.getItag()));

                        switch (media.getItag()) {
                            case 251:
                                audioURL = media.getUrl();
                                break;
                            case 250:
                                audioURL = media.getUrl();
                                break;
                            case 249:
                                audioURL = media.getUrl();
                                break;
                        }
                    }

                    videoURL = (progressiveStream.isEmpty() ? adaptiveStream : progressiveStream).get(0).getUrl();
                    if (audioURL == null) {
                        initializePlayer(videoURL);
                    } else {
                        Log.e("Video_url", " " + audioURL);
                        Log.e("Video_url", " " + videoURL);

                        List<FormatData> formatList = new ArrayList<>();
                        for (int i = 0; i < format_list.size(); i++) {
                            if (format_list.get(i).getFormat() != null) {
                                is_existing = false;
                                for (int j = 0; j < formatList.size(); j++) {
                                    if (format_list.get(i).getFormat().equalsIgnoreCase(formatList.get(j).getFormat())) {
                                        is_existing = true;
                                    }
                                }
                                if (!is_existing) {
                                    formatList.add(format_list.get(i));
                                }
                            }
                        }
                        format_list.clear();
                        format_list = formatList;
                        Log.e("size_player", " " + formatList.size());
                        for (FormatData s : format_list) {
                            Log.e("Format", " " + s.getFormat());
                            if (s.getFormat().equalsIgnoreCase("360p")) {
                                videoURL = s.getUrl();
                            }
                        }
                        initPlayer(videoURL, audioURL);
                    }
                }
            }

            @Override
            public void onExtractionGoesWrong(ExtractorException e) {
                // A failed extraction only shows the error text; no player is built here, so speed
                // changes have nothing to act on.
                Toast.makeText(ChatActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }).useDefaultLogin();
        extractor.Extract(second_part);
        setListener();
    }

    /**
     * Binds the speed, settings and fullscreen controls; each handler only opens or toggles the
     * matching overlay or mode.
     */
    private void setListener() {
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupChangeSpeed();
            }
        });
        imvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopUpWindow();
            }
        });
        exo_fullscreen_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("mExoPlayerFullscreen", " " + mExoPlayerFullscreen);
                // The flag is flipped only by the open and close methods, so it decides which way
                // the button toggles. The chat panel is hidden while fullscreen.
                if (!mExoPlayerFullscreen) {
                    chat_rel.setVisibility(View.GONE);
                    ChatActivity.this.openFullscreenDialog();
                } else {
                    chat_rel.setVisibility(View.VISIBLE);
                    ChatActivity.this.closeFullscreenDialog();
                }
            }
        });
    }

    public void initPlayer(String videoUrl, String audioURL) {
        try {
            // The player is built once and reused; later calls, such as quality changes, only
            // prepare a new source on it.
            if (player == null) {
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
                // Track selection is capped at SD video size and is given a preferred audio
                // language code.
                DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters().setMaxVideoSizeSd().setPreferredAudioLanguage("deu");
                trackSelector.setParameters(parameters);
                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
                builder.setTrackSelector(trackSelector);
                player = builder.build();
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                playerView.setPlayer(player);
                player.setPlayWhenReady(true);
                playerView.requestFocus();
            }

            // Seeks to the saved window and position. The seek survives the prepare that follows,
            // because every prepare call here passes false for resetting position and state.
            if (mResumeWindow != C.INDEX_UNSET) {
                player.seekTo(mResumeWindow, mResumePosition);
                Log.e("mResumePosition", " " + mResumePosition);
            }

            MediaSource audioSource = null;

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // URLs with the DASH manifest prefix are played as DASH; the .m3u8 test keeps HLS
            // playlists out of this branch.
            if (videoUrl.startsWith("https://manifest.googlevideo.com/api/manifest/dash/expire/") && !videoUrl.endsWith(".m3u8")) {
                DashMediaSource mediaSource = new DashMediaSource.Factory(
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter)).createMediaSource(Uri.parse(videoUrl));

                player.prepare(mediaSource, false, false);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {

                    }

                    @Override
                    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, int reason) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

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

            // Any other URL is prepared as HLS or as progressive media.
            else if (videoUrl.endsWith(".m3u8")) {
                // HLS playlists are prepared with chunkless preparation allowed, and the source is
                // kept in hlsMediaSource.
                mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter);
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory("My Agent")).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(videoUrl));
                player.prepare(mediaSource, false, false);
                hlsMediaSource = mediaSource;
            } else {
                mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter);
                // With an audio URL, video and audio are separate progressive streams merged into
                // one source, with the video side wrapped to loop. Without one, the video URL is
                // played alone.
                if (!TextUtils.isEmpty(audioURL)) {
                    MediaSource videoSource = new LoopingMediaSource(
                            new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                                    .createMediaSource(Uri.parse(videoUrl)));
                    audioSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(Uri.parse(audioURL));
                    player.prepare(new MergingMediaSource(videoSource, audioSource), false, false);
                } else {
                    MediaSource videoSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(Uri.parse(videoUrl));
                    player.prepare(videoSource, false, false);
                }
            }

            player.addListener(new Player.EventListener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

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

        } catch (Exception e) {
            // Any exception while building or preparing the player is only logged.
            e.printStackTrace();
        }
    }

    private void api_calling_for_send_mes_live_class(String mes) {
        // Credentials and institute id come from the app's shared preferences; a missing key is
        // sent as an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("School App", Context.MODE_PRIVATE);
        // The picked photo goes with this message only.
        Call<BaseResponse> call = ServiceCall.callAddLiveclassMes(ChatActivity.this, sharedPreferences.getString("Auth_ID", ""),
                sharedPreferences.getString("Auth_Token", ""),
                sharedPreferences.getString("User_Type", ""),
                sharedPreferences.getString("Ins_id", ""), live_class_id, created_id, mes_type, mes, selected_file);
        // The photo and picker paths are cleared once the call is built, so the next message
        // starts with no attachment and the picker can open again.
        selected_file = null; photoPaths.clear();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any server response, including an error status, triggers a full reload of the
                // chat list; nothing is appended locally.
                api_calling_for_mes_listting_live_class();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The unsent text goes back into the input.
                editTextMessage.setText(mes);
                Toast.makeText(ChatActivity.this, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void api_calling_for_mes_listting_live_class() {
        SharedPreferences sharedPreferences = getSharedPreferences("School App", Context.MODE_PRIVATE);
        Call<GetLiveClassChatBaseResponse> call = ServiceCall.callGetLiveClassChat(ChatActivity.this, sharedPreferences.getString("Auth_ID", ""),
                sharedPreferences.getString("Auth_Token", ""),
                sharedPreferences.getString("User_Type", ""),
                sharedPreferences.getString("Ins_id", ""), live_class_id, "", "");
        call.enqueue(new Callback<GetLiveClassChatBaseResponse>() {
            @Override
            public void onResponse(Call<GetLiveClassChatBaseResponse> call, Response<GetLiveClassChatBaseResponse> response) {
                // The list is replaced only when the body and its chat list are present; otherwise
                // the screen keeps what it shows.
                if (response.body() != null && response.body().getLiveClassChat() != null) {
                    // Stored in the static Links.Live_chat_list, which open_image indexes by
                    // position.
                    Links.Live_chat_list = response.body().getLiveClassChat();
                    messageAdapter.set_data(Links.Live_chat_list, ChatActivity.this, "4");
                    // Scrolls to the last entry so the newest message is in view.
                    recyclerViewMessages.scrollToPosition(Links.Live_chat_list.size() - 1);
                }
            }

            @Override
            public void onFailure(Call<GetLiveClassChatBaseResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clicks the controller's own pause button, pausing the same way a user tap would.
        exo_pause.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if a player was built; until extraction succeeds, player is null.
        if (player != null)
            player.play();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The keyguard is re-enabled and the player released, saving its state, before the
        // activity is torn down.
        lock.reenableKeyguard();
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void hideSystemUi() {
        // Flags are set on playerView; IMMERSIVE_STICKY lets the bars reappear briefly on a swipe
        // and then hide again.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * Shows the speed overlay and reinstalls one click handler per entry each time it opens. Each
     * entry sets the player speed, copies its own text into the label, records its index and
     * closes the overlay; a tap on the overlay background closes it without a change.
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
                    //update variable for current speed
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
                    //update variable for current speed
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
                    //update variable for current speed
                    videoSpeedPosition = 2;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });

            txtFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSpeedQuality(1.5f);
                    txtSpeed.setText("" + txtFourth.getText().toString());
                    //update variable for current speed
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
                    //update variable for current speed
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
                    //update variable for current speed
                    videoSpeedPosition = 5;
                    change_speed_text_color();
                    speed_change_rel.setVisibility(View.GONE);
                }
            });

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

    private void change_speed_text_color() {
        txtFirst.setTextColor(getResources().getColor(R.color.black));
        txtSecound.setTextColor(getResources().getColor(R.color.black));
        txtThird.setTextColor(getResources().getColor(R.color.black));
        txtFourth.setTextColor(getResources().getColor(R.color.black));
        txtFifth.setTextColor(getResources().getColor(R.color.black));
        txtSixth.setTextColor(getResources().getColor(R.color.black));
        // Resets every entry to black, then colors only the one at videoSpeedPosition; values
        // outside 0 to 5 leave all of them black.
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

    public void changeSpeedQuality(float speed) {
        try {
            // Only the speed is set. With no player yet, this throws and the catch swallows it, so
            // the call has no effect.
            player.setPlaybackParameters(new PlaybackParameters(speed));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the quality list from format_list each time it opens; removeAllViews stops entries
     * from piling up across openings.
     */
    public void showOptionsPopUpWindow() {
        coordinatorLayout.setVisibility(View.VISIBLE);
        LinearLayout llMain = findViewById(R.id.llMain);
        llMain.removeAllViews();
        for (FormatData s : format_list) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final TextView tv = new TextView(ChatActivity.this);
            tv.setText(s.getFormat());
            // The tag carries the FormatData, so the click handler knows which stream was tapped.
            tv.setTag(s);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(getResources().getDimension(R.dimen._4sdp));
            tv.setTextColor(getResources().getColor(R.color.material_grey800));
            params.setMargins(0, 15, 0, 0);
            tv.setLayoutParams(params);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormatData data = (FormatData) v.getTag();
                    videoURLPosition = data.getPos();
                    changeVideoQuality(data.getUrl());
                    coordinatorLayout.setVisibility(View.GONE);
                }
            });

            // A thin line under each entry separates it from the next.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen._1sdp));
            View v = new View(ChatActivity.this);
            lp.setMargins(0, 15, 0, 0);
            v.setBackgroundColor(getResources().getColor(R.color.material_grey300));
            v.setLayoutParams(lp);

            llMain.addView(tv);
            llMain.addView(v);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coordinatorLayout.setVisibility(View.GONE);
            }
        });
    }

    public void changeVideoQuality(String url) {
        try {
            if (playerView != null && player != null) {
                // Window and position are saved only when a player exists; initPlayer seeks back
                // there after preparing the new source.
                mResumeWindow = player.getCurrentWindowIndex();
                mResumePosition = player.getCurrentPosition();
                Log.e("mResumePosition", " " + mResumePosition);
            }

            videoURL = url;

            // An empty format_list sends the URL to initializePlayer. Otherwise it goes to
            // initPlayer, together with the audio URL found during extraction.
            if (format_list.size() == 0) {
                initializePlayer(videoURL);
            } else {
                initPlayer(videoURL, audioURL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFullscreenDialog() {
        try {
            // Requests landscape and swaps the icon; closeFullscreenDialog reverses the
            // orientation, icon and flag.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            mExoPlayerFullscreen = true;
            hideSystemUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeFullscreenDialog() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exo_fullscreen_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            mExoPlayerFullscreen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePlayer(String url) {
        // Builds the player on first use with the SD cap but no language preference. It then plays
        // the URL as one media item from the window, position and play flag that releasePlayer
        // last saved.
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters()
                    .setMaxVideoSizeSd();
            trackSelector.setParameters(parameters);
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
        }
        playerView.setPlayer(player);
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).build();
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            // Position, window and play flag are saved before release so initializePlayer can
            // restore them. player is nulled so the next build makes a fresh one.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }


    /**
     * Opens the photo picker
     */
    public void onPickPhoto() {
        try {
            // With a limit of one, a second pick is refused until a send clears photoPaths.
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(ChatActivity.this, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                // The current picks are handed back as pre-selected. Only images are offered, with
                // camera capture enabled and a portrait layout.
                FilePickerBuilder.getInstance()
                        .setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle("Gallery")
                        .enableVideoPicker(false)
                        .enableCameraSupport(true)
                        .showGifs(false)
                        .showFolderView(true)
                        .enableSelectAll(true)
                        .enableImagePicker(true)
                        .setCameraPlaceholder(R.drawable.ic_camera)
                        .withOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .pickPhoto(ChatActivity.this);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paths are replaced only on a successful photo result; any other result keeps the
        // previous paths.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null) {
            photoPaths = new ArrayList<>();
            photoPaths.addAll(data.getStringArrayListExtra(KEY_SELECTED_MEDIA));
        }
        // Runs for every result, so selected_file is recomputed from photoPaths even when the
        // picker was cancelled; with no paths it is left as it was.
        addThemToView(photoPaths);
    }

    /**
     * Turns the path list into selected_file. Each path overwrites the last, so only the final one
     * is kept, and a null or empty list changes nothing.
     */
    private void addThemToView(ArrayList<String> imagePaths) {
        ArrayList<String> filePaths = new ArrayList<>();
        if (imagePaths != null) {
            filePaths.addAll(imagePaths);
        }
        Object[] files_obj = filePaths.toArray();
        for (int i = 0; i < files_obj.length; i++) {
            String path = (String) files_obj[i];
            selected_file = new File(path);
        }
    }

    public String getYouTubeId(String youTubeUrl) {
        // The lookbehind needs youtu.be/, watch?v=, /videos/ or embed/ just before the id, which
        // then runs up to the first #, & or ?. For example, watch?v=abc12&list=x yields abc12.
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            // With no match, the literal "error" is returned, and init_player builds it into the
            // watch URL as it stands.
            return "error";
        }
    }

    /**
     * position indexes Links.Live_chat_list as last loaded. The image viewer opens on that
     * message's media URL, marked as a photo, in a new task.
     */
    public void open_image(int position) {
        Intent i = new Intent(ChatActivity.this, MaterialShowActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("Url_link", Links.Live_chat_list.get(position).getLiveClassMedia());
        i.putExtra("File_Type", "Photo");
        i.putExtra("Header", "Live Class");
        startActivity(i);
    }
}
