// Stand-in for the com.naveed.ytextractor library (not served here): a video's details; the app
// reads only whether it is live.
package com.naveed.ytextractor.model;

public class YoutubeMeta {
    private final boolean isLive;

    public YoutubeMeta(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean getisLive() {
        return isLive;
    }
}
