package com.norrinor.order.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One local photo of a visit plan's task, with the URL it got once uploaded.
 */
@Entity
public class PhotoInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String planId;
    public String taskId;
    public String photoCode;
    public String localPath;
    public String uploadUrl;

    public PhotoInfo(int id, String planId, String taskId, String photoCode, String localPath, String uploadUrl) {
        this.id = id;
        this.planId = planId;
        this.taskId = taskId;
        this.photoCode = photoCode;
        this.localPath = localPath;
        this.uploadUrl = uploadUrl;
    }
}
