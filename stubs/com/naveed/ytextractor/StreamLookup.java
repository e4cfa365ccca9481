// Stand-in helper for the YouTube extractor libraries (com.naveed.ytextractor,
// at.huber.youtubeExtractor, com.github.kotvertolet.youtubejextractor; none is served here, and
// YouTube cannot be reached): all three ask the app's school server for a video's streams with
// GET <Links.server_url>youtube/streams?id=<videoId> and read its JSON answer. This class does
// that lookup once for all of them. It blocks, so call it off the main thread.
package com.naveed.ytextractor;

import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StreamLookup {

    private static final Pattern ID_IN_LINK =
            Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/v/|/shorts/|/live/)([^#&?/]+)");

    /** One stream entry of the server's answer. */
    public static final class Stream {
        public final int itag;
        public final String qualityLabel;
        public final String mimeType;
        public final int bitrate;
        public final int averageBitrate;
        public final String projectionType;
        public final boolean muxed;
        public final String url;

        Stream(JSONObject o) {
            itag = o.optInt("itag");
            qualityLabel = o.optString("quality_label", "");
            mimeType = o.optString("mime_type", "");
            bitrate = o.optInt("bitrate");
            averageBitrate = o.optInt("average_bitrate", bitrate);
            projectionType = o.optString("projection_type", "RECTANGULAR");
            muxed = o.optBoolean("muxed");
            url = o.optString("url", null);
        }

        public boolean isAudio() {
            return mimeType.startsWith("audio/");
        }
    }

    /** The server's answer: success false carries the server's message and no streams. */
    public static final class Result {
        public final boolean success;
        public final String message;
        public final String videoId;
        public final String title;
        public final boolean isLive;
        public final List<Stream> streams;

        Result(JSONObject o, String requestedId) throws JSONException {
            success = o.optInt("success", o.optBoolean("success") ? 1 : 0) == 1;
            message = o.optString("message", "");
            videoId = o.optString("video_id", requestedId);
            title = o.optString("title", "");
            isLive = o.optBoolean("is_live", false);
            List<Stream> list = new ArrayList<>();
            JSONArray arr = o.optJSONArray("streams");
            if (success && arr != null) {
                for (int i = 0; i < arr.length(); i++) list.add(new Stream(arr.getJSONObject(i)));
            }
            streams = Collections.unmodifiableList(list);
        }
    }

    private StreamLookup() {
    }

    /**
     * Asks the server about a video. Throws IOException when there is no server, it does not
     * answer, or the answer is not the expected JSON.
     */
    public static Result fetch(String videoId) throws IOException {
        String server = Links.server_url;
        if (server == null || server.isEmpty()) throw new IOException("No server configured");
        if (videoId == null) videoId = "";
        URL url = new URL(server + "youtube/streams?id=" + URLEncoder.encode(videoId, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept", "application/json");
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) throw new IOException("HTTP " + code + " with no body");
            String body;
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) buf.write(chunk, 0, n);
                body = buf.toString("UTF-8");
            } finally {
                in.close();
            }
            try {
                return new Result(new JSONObject(body), videoId);
            } catch (JSONException e) {
                throw new IOException("HTTP " + code + ": not a stream answer", e);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The video id in a YouTube link (v= parameter, youtu.be/, /embed/ ...), else the string itself. */
    public static String videoIdOf(String linkOrId) {
        if (linkOrId == null) return "";
        String s = linkOrId.trim();
        Matcher m = ID_IN_LINK.matcher(s);
        return m.find() ? m.group(1) : s;
    }
}
