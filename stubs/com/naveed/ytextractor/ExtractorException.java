// Stand-in for the com.naveed.ytextractor library (not served here): the failure handed to
// ExtractorListner.onExtractionGoesWrong.
package com.naveed.ytextractor;

public class ExtractorException extends Exception {
    public ExtractorException(String message) {
        super(message);
    }

    public ExtractorException(String message, Throwable cause) {
        super(message, cause);
    }
}
