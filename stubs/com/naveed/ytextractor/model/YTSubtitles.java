// Stand-in for the com.naveed.ytextractor library (not served here): a subtitle track. The
// stand-in server lists none and the app reads none, so the class is empty.
package com.naveed.ytextractor.model;

public class YTSubtitles {
}
