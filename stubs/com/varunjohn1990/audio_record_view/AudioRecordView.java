// Stand-in for the AudioRecordView library (not served here): the app only declares a field of
// this type and never uses it, so the class is empty.
package com.varunjohn1990.audio_record_view;

public class AudioRecordView {
}
