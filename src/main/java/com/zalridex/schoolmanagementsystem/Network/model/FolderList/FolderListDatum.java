/*
 * One folder as Gson reads it: its id and name strings, null when the answer leaves a key out.
 */
package com.zalridex.schoolmanagementsystem.Network.model.FolderList;

import com.google.gson.annotations.SerializedName;

public class FolderListDatum {
    @SerializedName("folder_id")
    private String folderId;
    @SerializedName("folder_name")
    private String folderName;

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }
}
