package com.zalridex.schoolmanagementsystem.Model;

/** One stream quality offered by the players' settings panel: its URL, label and itag. */
public class FormatData {
    private final String url;
    private final String format;
    private final int pos;

    /**
     * All three values are fixed at construction and never change.
     */
    public FormatData(String url, String format, int pos) {
        this.url = url;
        this.format = format;
        this.pos = pos;
    }

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }

    public int getPos() {
        return pos;
    }
}
