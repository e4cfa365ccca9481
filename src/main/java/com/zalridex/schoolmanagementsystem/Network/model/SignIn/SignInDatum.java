/*
 * The sign-in data as Gson reads it: auth_id, auth_token, user_type, ins_id, and the full name,
 * contact number and photo, all strings. user_type stays text, so a type such as "4" must be
 * compared as a string, and any missing key leaves its getter null.
 */
package com.zalridex.schoolmanagementsystem.Network.model.SignIn;

import com.google.gson.annotations.SerializedName;

public class SignInDatum {
    @SerializedName("auth_id")
    private String authId;
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("user_type")
    private String userType;
    @SerializedName("ins_id")
    private String insId;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("contact_number")
    private String contactNumber;
    @SerializedName("photo")
    private String photo;

    public String getAuthId() {
        return authId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUserType() {
        return userType;
    }

    public String getInsId() {
        return insId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getPhoto() {
        return photo;
    }
}
