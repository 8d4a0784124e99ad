/*
 * A serializable notice record that Gson parses from list responses and that is passed between the
 * list and detail screens as an intent extra.
 */
package com.android.nnb.Activity.notice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendNotice implements Serializable {
    public String recordId;
    public String title;
    public String Content;
    /**
     * The JSON key createTime fills dataTime.
     */
    @SerializedName("createTime")
    public String dataTime;

    public boolean collectioned; //是否收藏

    public int readCount; //已读
    public int unReadCount; //未读

    /**
     * The detail screen sets this to true, and it hides the row's unread marker.
     */
    public boolean hasRead;

    public SendNotice(String title, String dataTime, boolean hasRead) {
        this.title = title;
        this.dataTime = dataTime;
        this.hasRead = hasRead;
    }

}
