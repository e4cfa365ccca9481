/*
 * One section's answer counts from a test result, filled by Gson from the section_* keys. All four
 * counts arrive as strings, so a caller must parse them before doing arithmetic, and a missing key
 * leaves its getter null.
 */
package com.zalridex.schoolmanagementsystem.Network.model.AdminSideTestResultPreview;

import com.google.gson.annotations.SerializedName;

public class SectionalSummary {
    @SerializedName("section_attempted")
    private String sectionAttempted;
    @SerializedName("section_correct")
    private String sectionCorrect;
    @SerializedName("section_incorrect")
    private String sectionIncorrect;
    @SerializedName("section_skipped")
    private String sectionSkipped;

    public String getSectionAttempted() {
        return sectionAttempted;
    }

    public String getSectionCorrect() {
        return sectionCorrect;
    }

    public String getSectionIncorrect() {
        return sectionIncorrect;
    }

    public String getSectionSkipped() {
        return sectionSkipped;
    }
}
