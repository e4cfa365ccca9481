package com.zalridex.schoolmanagementsystem.Network.model;

import com.google.gson.annotations.SerializedName;

/** A server answer whose data is one object or a list, for the answers that have no model of their own. */
public class DataResponse<T> extends BaseResponse {
    /**
     * Gson builds data as T only when the call declares the full type, e.g. DataResponse<List<X>>.
     */
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
