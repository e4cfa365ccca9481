package com.zalridex.schoolmanagementsystem.Network.Webutlis;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.snackbar.Snackbar;
import com.zalridex.schoolmanagementsystem.Network.model.Banner.BannerListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat.LiveClassChat;
import com.zalridex.schoolmanagementsystem.Network.model.HomeWorkList.HomeworkDatum;
import com.zalridex.schoolmanagementsystem.Network.model.LiveClassStudent.LiveClassStudentList;
import com.zalridex.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList;
import com.zalridex.schoolmanagementsystem.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared lists and helpers of the screens, and the addresses of the school server and the app
 * store (read from res/values/settings.xml the first time a context is at hand).
 */
public class Links {
    /**
     * Both are null until init runs or a caller assigns them. VersionChecker gives null while
     * store_url is unset.
     */
    public static String server_url;
    public static String store_url;

    /**
     * Process-wide state shared by the screens. Assigning a new list replaces it for every reader.
     */
    public static List<LiveClassChat> Live_chat_list = new ArrayList<>();
    public static List<LiveClassStudentList> Student_Live_class_list = new ArrayList<>();
    public static String selected_batch_id = "0";
    public static List<BannerListDatum> banner_list = new ArrayList<>();
    public static List<BatchListDatum> batch_list = new ArrayList<>();
    public static List<BatchListDatum> dashboard_batch_list = new ArrayList<>();
    public static List<String> File_Type_list = new ArrayList<>();
    public static List<String> Attemate_list = new ArrayList<>();
    public static List<StudyMaterialList> Study_Material_list = new ArrayList<>();
    public static List<StudyMaterialList> notes_Study_Material_list = new ArrayList<>();
    public static ArrayList<String> selected_image_array_list = new ArrayList<>();
    public static List<HomeworkDatum> running_hw_list = new ArrayList<>();

    /** Fills the server and store addresses from the settings unless a caller has set them. */
    public static void init(Context context) {
        // Only null values are filled, so an address set before init wins and repeated calls
        // change nothing.
        if (server_url == null) server_url = context.getString(R.string.server_url);
        if (store_url == null) store_url = context.getString(R.string.store_url);
    }

    public static String getYouTubeId(String youTubeUrl) {
        Matcher matcher = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*").matcher(youTubeUrl);
        return matcher.find() ? matcher.group() : "error";
    }

    /** Keeps the window out of screenshots and the recent-apps preview. */
    public static void set_screenshot_data(Activity activity) {
        // The flag is passed as its own mask, so no other window flag changes.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void Snackbar_Short(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /** The file path behind a media Uri, or the Uri's own path when the provider has none. */
    public static String get_real_path_of_video(Context context, Uri uri) {
        // The cursor is closed by try-with-resources. Any exception from the provider falls
        // through to the plain path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // An empty result or a null path column also falls back.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (Exception ignored) {
        }
        return uri.getPath();
    }

    /** Reads the version name that the app store publishes for this package; null when it does not answer. */
    public static class VersionChecker extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Nothing is fetched until the store address is known.
            if (store_url == null) return null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(store_url + "?id=com.zalridex.schoolmanagementsystem").openConnection();
                // 5 s each to connect and to read, so a silent store gives null after about 10 s
                // at most.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Any status but 200 gives null without reading the body.
                if (connection.getResponseCode() != 200) return null;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    // Only the first line counts. An empty body gives null, and spaces around the
                    // version are dropped.
                    String version = reader.readLine();
                    return version == null ? null : version.trim();
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
