/*
 * One subscription record as Gson reads it: key, amount, date, batch name, and the student's name
 * and number, all strings. Amount and date are not parsed, so any sum or sort needs parsing first.
 * Getters for the m-prefixed fields begin with getM, such as getMSubscriptionKey.
 */
package com.zalridex.schoolmanagementsystem.Network.model.Subscirption;

import com.google.gson.annotations.SerializedName;

public class SubscriptionListDatum {
    @SerializedName("subscription_key")
    private String mSubscriptionKey;
    @SerializedName("subscription_amount")
    private String subscriptionAmount;
    @SerializedName("subscription_date")
    private String mSubscriptionDate;
    @SerializedName("batch_name")
    private String batchName;
    @SerializedName("student_name")
    private String mStudentName;
    @SerializedName("student_contact_number")
    private String mStudentContactNumber;

    public String getMSubscriptionKey() {
        return mSubscriptionKey;
    }

    public String getSubscriptionAmount() {
        return subscriptionAmount;
    }

    public String getMSubscriptionDate() {
        return mSubscriptionDate;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getMStudentName() {
        return mStudentName;
    }

    public String getMStudentContactNumber() {
        return mStudentContactNumber;
    }
}
