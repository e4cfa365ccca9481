/*
 * One live class chat message as Gson reads it: its type, the student's name, the text and a media
 * value, all strings. Nothing is checked here, so a missing key leaves its getter null.
 */
package com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat;

import com.google.gson.annotations.SerializedName;

public class LiveClassChat {
    @SerializedName("live_class_message_type")
    private String liveClassMessageType;
    @SerializedName("live_class_student_name")
    private String liveClassStudentName;
    @SerializedName("live_class_message")
    private String liveClassMessage;
    @SerializedName("live_class_media")
    private String liveClassMedia;

    public String getLiveClassMessageType() {
        return liveClassMessageType;
    }

    public String getLiveClassStudentName() {
        return liveClassStudentName;
    }

    public String getLiveClassMessage() {
        return liveClassMessage;
    }

    public String getLiveClassMedia() {
        return liveClassMedia;
    }
}
