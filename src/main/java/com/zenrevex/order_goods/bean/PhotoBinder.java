/*
 * Mutable holder that ties a photo's local file path and upload address to the visit plan, subtask
 * and label it belongs to, plus the label as a string. Each field is a string with a plain getter
 * and setter and no checks, so any value not set stays null.
 */
package com.zenrevex.order_goods.bean;

public class PhotoBinder {
    private String visitPlanId;
    private String subTaskId;
    private String subtaskLabelId;
    private String subtaskLabelBase64;
    /**
     * Stored as given; nothing here checks that the file exists or that the upload address is well
     * formed.
     */
    private String localImagePath;
    private String uploadUrl;

    public String getVisitPlanId() {
        return visitPlanId;
    }

    public void setVisitPlanId(String visitPlanId) {
        this.visitPlanId = visitPlanId;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getSubtaskLabelId() {
        return subtaskLabelId;
    }

    public void setSubtaskLabelId(String subtaskLabelId) {
        this.subtaskLabelId = subtaskLabelId;
    }

    public String getSubtaskLabelBase64() {
        return subtaskLabelBase64;
    }

    public void setSubtaskLabelBase64(String subtaskLabelBase64) {
        this.subtaskLabelBase64 = subtaskLabelBase64;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
