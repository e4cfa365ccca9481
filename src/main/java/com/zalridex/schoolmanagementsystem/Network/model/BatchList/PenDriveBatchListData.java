/*
 * A batch entry as Gson reads it, with the same keys as BatchListDatum minus batch_price and
 * is_purchased, and no selection flag. Every field is a string and stays null when its key is
 * missing.
 */
package com.zalridex.schoolmanagementsystem.Network.model.BatchList;

import com.google.gson.annotations.SerializedName;

public class PenDriveBatchListData {
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("batch_name")
    private String batchName;
    @SerializedName("batch_type")
    private String batchType;
    @SerializedName("batch_offer_price")
    private String batchOfferPrice;
    @SerializedName("banner_image")
    private String bannerImage;

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getBatchType() {
        return batchType;
    }

    public String getBatchOfferPrice() {
        return batchOfferPrice;
    }

    public String getBannerImage() {
        return bannerImage;
    }
}
