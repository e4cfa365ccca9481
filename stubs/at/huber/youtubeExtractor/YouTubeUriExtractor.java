// Stand-in for the at.huber.youtubeExtractor library (not served here): execute(link or id) takes
// the video id out of the link, looks the video up on the app's school server
// (com.naveed.ytextractor.StreamLookup, shared by the three extractor stand-ins) and calls
// onUrisAvailable on the main thread with itag -> YtFile for every stream, or null ytFiles when
// the lookup fails.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.naveed.ytextractor.StreamLookup;

import java.io.IOException;

public abstract class YouTubeUriExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    private String videoId;
    private String videoTitle;

    /** The server lookup needs no Context; the parameter keeps the library's constructor. */
    public YouTubeUriExtractor(Context context) {
    }

    public abstract void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles);

    @Override
    protected SparseArray<YtFile> doInBackground(String... params) {
        videoId = StreamLookup.videoIdOf(params.length > 0 ? params[0] : null);
        try {
            StreamLookup.Result r = StreamLookup.fetch(videoId);
            if (!r.success) return null;
            videoId = r.videoId;
            videoTitle = r.title;
            SparseArray<YtFile> files = new SparseArray<>();
            for (StreamLookup.Stream s : r.streams) {
                if (s.url != null) files.put(s.itag, new YtFile(s.url));
            }
            return files;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onUrisAvailable(videoId, videoTitle, ytFiles);
    }
}
