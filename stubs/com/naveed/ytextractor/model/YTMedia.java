// Stand-in for the com.naveed.ytextractor library (not served here): one stream of a video.
package com.naveed.ytextractor.model;

public class YTMedia {
    private final int itag;
    private final String url;
    private final String qualityLabel;

    public YTMedia(int itag, String url, String qualityLabel) {
        this.itag = itag;
        this.url = url;
        this.qualityLabel = qualityLabel;
    }

    public int getItag() {
        return itag;
    }

    public String getUrl() {
        return url;
    }

    /** "360p" and the like; null for audio-only streams. */
    public String getQualityLabel() {
        return qualityLabel;
    }
}
