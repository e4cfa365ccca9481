// Stand-in for the youtube-jextractor library (not served here): a stream carrying both video and
// audio.
package com.github.kotvertolet.youtubejextractor.models.youtube.playerResponse;

public class MuxedStream {
    private final String mimeType;
    private final int bitrate;
    private final int itag;
    private final String url;
    private final int averageBitrate;
    private final String qualityLabel;
    private final String projectionType;

    public MuxedStream(String mimeType, int bitrate, int itag, String url, int averageBitrate,
                       String qualityLabel, String projectionType) {
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.itag = itag;
        this.url = url;
        this.averageBitrate = averageBitrate;
        this.qualityLabel = qualityLabel;
        this.projectionType = projectionType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getItag() {
        return itag;
    }

    public String getUrl() {
        return url;
    }

    public int getAverageBitrate() {
        return averageBitrate;
    }

    public String getQualityLabel() {
        return qualityLabel;
    }

    public String getProjectionType() {
        return projectionType;
    }
}
