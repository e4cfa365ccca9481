/*
 * One quiz as Gson reads it: id, title, description, an attempted value and a result id, all
 * strings. quiz_attempted is text, not a boolean, so callers compare it as a string, and a missing
 * key gives null.
 */
package com.zalridex.schoolmanagementsystem.Network.model.MainQuizList;

import com.google.gson.annotations.SerializedName;

public class QuizDatum {
    @SerializedName("main_quiz_id")
    private String mainQuizId;
    @SerializedName("quiz_title")
    private String quizTitle;
    @SerializedName("quiz_description")
    private String quizDescription;
    @SerializedName("quiz_attempted")
    private String mQuizAttempted;
    @SerializedName("quiz_result_id")
    private String mQuizResultId;

    public String getMainQuizId() {
        return mainQuizId;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public String getQuizDescription() {
        return quizDescription;
    }

    public String getmQuizAttempted() {
        return mQuizAttempted;
    }

    public String getmQuizResultId() {
        return mQuizResultId;
    }
}
