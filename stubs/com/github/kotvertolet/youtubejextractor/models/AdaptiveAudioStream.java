// Stand-in for the youtube-jextractor library (not served here): an audio-only stream.
package com.github.kotvertolet.youtubejextractor.models;

public class AdaptiveAudioStream {
    private final int iTag;
    private final String url;

    public AdaptiveAudioStream(int iTag, String url) {
        this.iTag = iTag;
        this.url = url;
    }

    public int getiTag() {
        return iTag;
    }

    public String getUrl() {
        return url;
    }
}
