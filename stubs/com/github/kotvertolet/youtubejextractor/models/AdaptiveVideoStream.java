// Stand-in for the youtube-jextractor library (not served here): a video-only stream. The app
// builds these itself from muxed streams with the 11-argument constructor.
package com.github.kotvertolet.youtubejextractor.models;

public class AdaptiveVideoStream {
    private final String mimeType;
    private final String codec;
    private final int bitrate;
    private final int iTag;
    private final String url;
    private final int averageBitrate;
    private final int width;
    private final int height;
    private final String extension;
    private final String qualityLabel;
    private final String projectionType;

    public AdaptiveVideoStream(String mimeType, String codec, int bitrate, int iTag, String url,
                               int averageBitrate, int width, int height, String extension,
                               String qualityLabel, String projectionType) {
        this.mimeType = mimeType;
        this.codec = codec;
        this.bitrate = bitrate;
        this.iTag = iTag;
        this.url = url;
        this.averageBitrate = averageBitrate;
        this.width = width;
        this.height = height;
        this.extension = extension;
        this.qualityLabel = qualityLabel;
        this.projectionType = projectionType;
    }

    public int getiTag() {
        return iTag;
    }

    public String getUrl() {
        return url;
    }

    public String getQualityLabel() {
        return qualityLabel;
    }
}
