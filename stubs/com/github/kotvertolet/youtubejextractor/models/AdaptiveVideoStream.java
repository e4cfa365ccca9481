// Stand-in for the youtube-jextractor library (not served here): a video-only stream. The app
// only builds these from muxed streams with the 11-argument constructor and reads nothing back.
package com.github.kotvertolet.youtubejextractor.models;

public class AdaptiveVideoStream {

    /**
     * Keeps no argument, unlike the library's class.
     */
    public AdaptiveVideoStream(String mimeType, String codec, int bitrate, int iTag, String url,
                               int averageBitrate, int width, int height, String extension,
                               String qualityLabel, String projectionType) {
    }
}
