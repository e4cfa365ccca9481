// Stand-in for the youtube-jextractor library (not served here): the video lookup could not reach
// a server or got no usable answer.
package com.github.kotvertolet.youtubejextractor.exception;

public class YoutubeRequestException extends Exception {
    public YoutubeRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
