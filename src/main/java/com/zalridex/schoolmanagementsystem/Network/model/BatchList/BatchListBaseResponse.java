/*
 * A batch list answer: the success and message from BaseResponse, plus the batch items under data,
 * null when no data key is sent.
 */
package com.zalridex.schoolmanagementsystem.Network.model.BatchList;

import com.google.gson.annotations.SerializedName;
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse;
import java.util.List;

public class BatchListBaseResponse extends BaseResponse {
    @SerializedName("data")
    private List<BatchListDatum> batchListData;

    public List<BatchListDatum> getBatchListData() {
        return batchListData;
    }
}
