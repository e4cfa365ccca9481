/*
 * One comment on a batch as Gson reads it: the comment id, its text and the student name, all
 * strings. The id getter is named getMCommentId, after its field.
 */
package com.zalridex.schoolmanagementsystem.Network.model.BatchList;

import com.google.gson.annotations.SerializedName;

public class BatchComments {
    @SerializedName("comment_id")
    private String mCommentId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("student_name")
    private String studentName;

    public String getMCommentId() {
        return mCommentId;
    }

    public String getComment() {
        return comment;
    }

    public String getStudentName() {
        return studentName;
    }
}
