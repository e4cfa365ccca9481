/*
 * The banner answer: BaseResponse's success and message plus the banner items under the data key,
 * null when that key is absent.
 */
package com.zalridex.schoolmanagementsystem.Network.model.Banner;

import com.google.gson.annotations.SerializedName;
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse;
import java.util.List;

public class GetBannerBaseResponse extends BaseResponse {
    @SerializedName("data")
    private List<BannerListDatum> bannerListData;

    public List<BannerListDatum> getBannerListData() {
        return bannerListData;
    }
}
