// Stand-in for the youtube-jextractor library (not served here): extract(id, callback) looks the
// video up on the app's school server (com.naveed.ytextractor.StreamLookup, shared by the three
// extractor stand-ins) on the caller's thread, which must not be the main thread, and calls back
// synchronously: onSuccess with the streams, onError when the server does not know the video,
// onNetworkException when there is no server or no answer.
package com.github.kotvertolet.youtubejextractor;

import com.github.kotvertolet.youtubejextractor.exception.YoutubeRequestException;
import com.github.kotvertolet.youtubejextractor.models.AdaptiveAudioStream;
import com.github.kotvertolet.youtubejextractor.models.AdaptiveVideoStream;
import com.github.kotvertolet.youtubejextractor.models.youtube.playerResponse.MuxedStream;
import com.github.kotvertolet.youtubejextractor.models.youtube.videoData.YoutubeVideoData;
import com.naveed.ytextractor.StreamLookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YoutubeJExtractor {

    public void extract(String videoId, JExtractorCallback callback) {
        StreamLookup.Result r;
        try {
            r = StreamLookup.fetch(StreamLookup.videoIdOf(videoId));
        } catch (IOException e) {
            callback.onNetworkException(new YoutubeRequestException("Server did not answer: " + e.getMessage(), e));
            return;
        }
        if (!r.success) {
            callback.onError(new Exception(r.message.isEmpty() ? "Extraction failed" : r.message));
            return;
        }
        List<AdaptiveVideoStream> video = new ArrayList<>();
        List<AdaptiveAudioStream> audio = new ArrayList<>();
        List<MuxedStream> muxed = new ArrayList<>();
        for (StreamLookup.Stream s : r.streams) {
            if (s.muxed) {
                muxed.add(new MuxedStream(s.mimeType, s.bitrate, s.itag, s.url, s.averageBitrate,
                        s.qualityLabel, s.projectionType));
            } else if (s.isAudio()) {
                audio.add(new AdaptiveAudioStream(s.itag, s.url));
            } else {
                // Width and height are always 0 and the "" fields stay empty, where the library
                // fills them from the video's data.
                video.add(new AdaptiveVideoStream(s.mimeType, "", s.bitrate, s.itag, s.url,
                        s.averageBitrate, 0, 0, "", s.qualityLabel, s.projectionType));
            }
        }
        callback.onSuccess(new YoutubeVideoData(
                new YoutubeVideoData.StreamingData(video, audio, muxed),
                new YoutubeVideoData.VideoDetails(r.isLive)));
    }
}
