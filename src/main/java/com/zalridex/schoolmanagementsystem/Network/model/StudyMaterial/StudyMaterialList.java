/*
 * One study material item as Gson reads it: id, name, file type, file, thumbnail and two attempt
 * values, all strings. edit_study_material reads studyMaterialId from the item at a list position.
 */
package com.zalridex.schoolmanagementsystem.Network.model.StudyMaterial;

import com.google.gson.annotations.SerializedName;

public class StudyMaterialList {
    @SerializedName("study_material_id")
    private String studyMaterialId;
    @SerializedName("study_material_name")
    private String studyMaterialName;
    @SerializedName("study_material_file_type")
    private String studyMaterialFileType;
    @SerializedName("study_material_file")
    private String studyMaterialFile;
    @SerializedName("study_material_file_thumbnail")
    private String mStudyMaterialFileThumbnail;
    /**
     * Both attempt values stay strings; parse them before comparing, since as text "10" sorts
     * below "9".
     */
    @SerializedName("study_material_attempts")
    private String studyMaterialAttempts;
    @SerializedName("remaining_attempts")
    private String mRemainingAttempts;

    public String getStudyMaterialId() {
        return studyMaterialId;
    }

    public String getStudyMaterialName() {
        return studyMaterialName;
    }

    public String getStudyMaterialFileType() {
        return studyMaterialFileType;
    }

    public String getStudyMaterialFile() {
        return studyMaterialFile;
    }

    public String getmStudyMaterialFileThumbnail() {
        return mStudyMaterialFileThumbnail;
    }

    public String getStudyMaterialAttempts() {
        return studyMaterialAttempts;
    }

    public String getmRemainingAttempts() {
        return mRemainingAttempts;
    }
}
