// Stand-in for the at.huber.youtubeExtractor library (not served here): one downloadable stream.
package at.huber.youtubeExtractor;

public class YtFile {
    private final String url;

    public YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
