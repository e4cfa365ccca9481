// Stand-in for the com.naveed.ytextractor library (not served here): the app only declares a
// static field of this type and never uses it, so the class is empty.
package com.naveed.ytextractor.model;

public class StreamingData {
}
