/*
 * One banner item as Gson reads it: the banner id and image value, both strings, null when their
 * key is absent.
 */
package com.zalridex.schoolmanagementsystem.Network.model.Banner;

import com.google.gson.annotations.SerializedName;

public class BannerListDatum {
    @SerializedName("banner_id")
    private String bannerId;
    @SerializedName("banner_image")
    private String bannerImage;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerImage() {
        return bannerImage;
    }
}
