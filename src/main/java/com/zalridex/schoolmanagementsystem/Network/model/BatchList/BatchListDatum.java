/*
 * One batch as Gson reads it, with its prices kept as strings. is_selected has no @SerializedName,
 * so Gson can only match it by its field name; otherwise it starts false, and setIs_selected lets
 * callers mark a batch.
 */
package com.zalridex.schoolmanagementsystem.Network.model.BatchList;

import com.google.gson.annotations.SerializedName;

public class BatchListDatum {
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("batch_name")
    private String batchName;
    @SerializedName("batch_type")
    private String batchType;
    /**
     * Both prices stay strings; parse them before comparing, since as text "999" sorts above
     * "1000".
     */
    @SerializedName("batch_price")
    private String batchPrice;
    @SerializedName("batch_offer_price")
    private String batchOfferPrice;
    @SerializedName("banner_image")
    private String bannerImage;
    /**
     * A primitive boolean, so a missing is_purchased key gives false rather than null.
     */
    @SerializedName("is_purchased")
    private boolean mIsPurchased;
    private boolean is_selected;

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getBatchType() {
        return batchType;
    }

    public String getBatchPrice() {
        return batchPrice;
    }

    public String getBatchOfferPrice() {
        return batchOfferPrice;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public boolean getmIsPurchased() {
        return mIsPurchased;
    }

    public boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
