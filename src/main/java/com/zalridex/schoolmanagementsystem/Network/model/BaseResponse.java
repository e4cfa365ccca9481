package com.zalridex.schoolmanagementsystem.Network.model;

import com.google.gson.annotations.SerializedName;

/** The status every server answer carries: success 1 or 0, and a message. */
public class BaseResponse {
    /**
     * A boxed Long, so a missing "success" is null, not 0. Comparing it to 1 needs a null check.
     */
    @SerializedName("success")
    private Long success;
    @SerializedName("message")
    private String message;

    public Long getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
