/*
 * One homework item as Gson reads it from khc_-prefixed keys: id, title, description, file type
 * and file, all strings. Two getters keep their fields' spelling, getKhcHomewWorkId and
 * getKhcHomeWorkFile, and must be called as written.
 */
package com.zalridex.schoolmanagementsystem.Network.model.HomeWorkList;

import com.google.gson.annotations.SerializedName;

public class HomeworkDatum {
    @SerializedName("khc_homework_id")
    private String khcHomewWorkId;
    @SerializedName("khc_homework_title")
    private String khcHomeworkTitle;
    @SerializedName("khc_description")
    private String khcDescription;
    @SerializedName("khc_file_type")
    private String khcFileType;
    @SerializedName("khc_homework_file")
    private String khcHomeWorkFile;

    public String getKhcHomewWorkId() {
        return khcHomewWorkId;
    }

    public String getKhcHomeworkTitle() {
        return khcHomeworkTitle;
    }

    public String getKhcDescription() {
        return khcDescription;
    }

    public String getKhcFileType() {
        return khcFileType;
    }

    public String getKhcHomeWorkFile() {
        return khcHomeWorkFile;
    }
}
