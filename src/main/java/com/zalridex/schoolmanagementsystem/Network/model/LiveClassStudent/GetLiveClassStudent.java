/*
 * An answer listing a live class's students: BaseResponse's status and message plus the entries
 * under data, null when the key is missing.
 */
package com.zalridex.schoolmanagementsystem.Network.model.LiveClassStudent;

import com.google.gson.annotations.SerializedName;
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse;
import java.util.List;

public class GetLiveClassStudent extends BaseResponse {
    @SerializedName("data")
    private List<LiveClassStudentList> liveClassStudentLists;

    public List<LiveClassStudentList> getLiveClassStudentLists() {
        return liveClassStudentLists;
    }
}
