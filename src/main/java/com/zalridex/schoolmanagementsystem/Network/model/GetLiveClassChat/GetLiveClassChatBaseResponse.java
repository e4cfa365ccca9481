/*
 * A live class chat answer: BaseResponse's status and message plus the chat messages under data,
 * null when data is missing.
 */
package com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat;

import com.google.gson.annotations.SerializedName;
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse;
import java.util.List;

public class GetLiveClassChatBaseResponse extends BaseResponse {
    @SerializedName("data")
    private List<LiveClassChat> liveClassChat;

    public List<LiveClassChat> getLiveClassChat() {
        return liveClassChat;
    }
}
