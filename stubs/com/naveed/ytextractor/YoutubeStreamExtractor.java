// Stand-in for the com.naveed.ytextractor library (not served here): Extract(id) looks the video
// up on the app's school server (StreamLookup) in an AsyncTask and, on the main thread, hands the
// listener the adaptive streams (muxed false; audio ones with a null quality label, as YouTube's
// own lists have it), the muxed streams (muxed true), no subtitles and the video's meta, or an
// ExtractorException when the server refuses or does not answer.
package com.naveed.ytextractor;

import android.os.AsyncTask;

import com.naveed.ytextractor.model.YTMedia;
import com.naveed.ytextractor.model.YTSubtitles;
import com.naveed.ytextractor.model.YoutubeMeta;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YoutubeStreamExtractor {

    public interface ExtractorListner {
        void onExtractionDone(List<YTMedia> adaptive, List<YTMedia> muxed, List<YTSubtitles> subtitles, YoutubeMeta meta);

        void onExtractionGoesWrong(ExtractorException e);
    }

    private final ExtractorListner listener;

    public YoutubeStreamExtractor(ExtractorListner listener) {
        this.listener = listener;
    }

    /** The stand-in server needs no login; kept for the call chain. */
    public YoutubeStreamExtractor useDefaultLogin() {
        return this;
    }

    public void Extract(String videoId) {
        new Task(listener).execute(videoId);
    }

    private static class Task extends AsyncTask<String, Void, Object> {
        private final ExtractorListner listener;

        Task(ExtractorListner listener) {
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(String... ids) {
            try {
                StreamLookup.Result r = StreamLookup.fetch(StreamLookup.videoIdOf(ids[0]));
                if (!r.success) {
                    return new ExtractorException(r.message.isEmpty() ? "Extraction failed" : r.message);
                }
                return r;
            } catch (IOException e) {
                return new ExtractorException("Server did not answer: " + e.getMessage(), e);
            }
        }

        @Override
        protected void onPostExecute(Object outcome) {
            if (listener == null) return;
            if (outcome instanceof ExtractorException) {
                listener.onExtractionGoesWrong((ExtractorException) outcome);
                return;
            }
            StreamLookup.Result r = (StreamLookup.Result) outcome;
            List<YTMedia> adaptive = new ArrayList<>();
            List<YTMedia> muxed = new ArrayList<>();
            for (StreamLookup.Stream s : r.streams) {
                YTMedia m = new YTMedia(s.itag, s.url, s.qualityLabel.isEmpty() ? null : s.qualityLabel);
                (s.muxed ? muxed : adaptive).add(m);
            }
            listener.onExtractionDone(adaptive, muxed, new ArrayList<YTSubtitles>(), new YoutubeMeta(r.isLive));
        }
    }
}
