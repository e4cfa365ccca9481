/*
 * One student of a live class as Gson reads it: the name and contact number, both strings, so a
 * number keeps its leading zeros or plus sign.
 */
package com.zalridex.schoolmanagementsystem.Network.model.LiveClassStudent;

import com.google.gson.annotations.SerializedName;

public class LiveClassStudentList {
    @SerializedName("live_class_student_name")
    private String liveClassStudentName;
    @SerializedName("live_class_student_contact_number")
    private String liveClassStudentContactNumber;

    public String getLiveClassStudentName() {
        return liveClassStudentName;
    }

    public String getLiveClassStudentContactNumber() {
        return liveClassStudentContactNumber;
    }
}
