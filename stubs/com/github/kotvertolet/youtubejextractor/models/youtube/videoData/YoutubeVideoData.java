// Stand-in for the youtube-jextractor library (not served here): what extract() found for a
// video: its streams and its details. The stand-in server gives no DASH or HLS manifest.
package com.github.kotvertolet.youtubejextractor.models.youtube.videoData;

import com.github.kotvertolet.youtubejextractor.models.AdaptiveAudioStream;
import com.github.kotvertolet.youtubejextractor.models.AdaptiveVideoStream;
import com.github.kotvertolet.youtubejextractor.models.youtube.playerResponse.MuxedStream;

import java.util.List;

public class YoutubeVideoData {
    private final StreamingData streamingData;
    private final VideoDetails videoDetails;

    public YoutubeVideoData(StreamingData streamingData, VideoDetails videoDetails) {
        this.streamingData = streamingData;
        this.videoDetails = videoDetails;
    }

    public StreamingData getStreamingData() {
        return streamingData;
    }

    public VideoDetails getVideoDetails() {
        return videoDetails;
    }

    public static class StreamingData {
        private final List<AdaptiveVideoStream> adaptiveVideoStreams;
        private final List<AdaptiveAudioStream> adaptiveAudioStreams;
        private final List<MuxedStream> muxedStreams;

        /** The lists are kept as given (the app clears and adds to the video list). */
        public StreamingData(List<AdaptiveVideoStream> adaptiveVideoStreams,
                             List<AdaptiveAudioStream> adaptiveAudioStreams, List<MuxedStream> muxedStreams) {
            this.adaptiveVideoStreams = adaptiveVideoStreams;
            this.adaptiveAudioStreams = adaptiveAudioStreams;
            this.muxedStreams = muxedStreams;
        }

        public List<AdaptiveVideoStream> getAdaptiveVideoStreams() {
            return adaptiveVideoStreams;
        }

        public List<AdaptiveAudioStream> getAdaptiveAudioStreams() {
            return adaptiveAudioStreams;
        }

        public List<MuxedStream> getMuxedStreams() {
            return muxedStreams;
        }

        /** No DASH manifest: the stand-in server lists plain stream URLs only. */
        public String getDashManifestUrl() {
            return null;
        }

        /** No HLS manifest: the stand-in server lists plain stream URLs only. */
        public String getHlsManifestUrl() {
            return null;
        }
    }

    public static class VideoDetails {
        private final boolean liveContent;

        public VideoDetails(boolean liveContent) {
            this.liveContent = liveContent;
        }

        public boolean isLiveContent() {
            return liveContent;
        }
    }
}
