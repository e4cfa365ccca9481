/*
 * One live class as Gson reads it, with its start date and start time as separate strings. Nothing
 * is parsed here, so callers must join and parse the date and time themselves, and a missing key
 * leaves its getter null.
 */
package com.zalridex.schoolmanagementsystem.Network.model.LiveClass;

import com.google.gson.annotations.SerializedName;

public class LiveClassListDatum {
    @SerializedName("live_class_id")
    private String liveClassId;
    @SerializedName("live_class_title")
    private String liveClassTitle;
    @SerializedName("live_class_start_date")
    private String liveClassStartDate;
    @SerializedName("live_class_start_time")
    private String liveClassStartTime;
    /**
     * The method, URL, creator and creator name arrive as plain strings; their getters, like the
     * one for go_live_class_status, begin with getm after the m-prefixed fields.
     */
    @SerializedName("live_class_method")
    private String mLiveClassMethod;
    @SerializedName("live_class_url")
    private String mLiveClassUrl;
    @SerializedName("live_class_created_by")
    private String mLiveClassCreatedBy;
    @SerializedName("live_class_created_name")
    private String mLiveClassCreatedName;
    /**
     * go_live_class_status and live_class_status are separate keys, each returned only by its own
     * getter, so the two statuses never overwrite each other.
     */
    @SerializedName("go_live_class_status")
    private String mGoLiveClassStatus;
    @SerializedName("live_class_status")
    private String liveClassStatus;

    public String getLiveClassId() {
        return liveClassId;
    }

    public String getLiveClassTitle() {
        return liveClassTitle;
    }

    public String getLiveClassStartDate() {
        return liveClassStartDate;
    }

    public String getLiveClassStartTime() {
        return liveClassStartTime;
    }

    public String getmLiveClassMethod() {
        return mLiveClassMethod;
    }

    public String getmLiveClassUrl() {
        return mLiveClassUrl;
    }

    public String getmLiveClassCreatedBy() {
        return mLiveClassCreatedBy;
    }

    public String getmLiveClassCreatedName() {
        return mLiveClassCreatedName;
    }

    public String getmGoLiveClassStatus() {
        return mGoLiveClassStatus;
    }

    public String getLiveClassStatus() {
        return liveClassStatus;
    }
}
