/*
 * Holds one feedback record as a mutable bean. Its private fields are read and written only
 * through plain getters and setters, and the class does no validation, parsing or other logic of
 * its own.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 反馈表
 */
public class InfFeedbackEntity {

    /**
     * Numeric fields start at 0 and text fields at null until a setter is called, so an unset id
     * or user id looks the same as a stored 0.
     */
    private int id;
    private String feedbackcontent;
    private String feedbacksource;
    private int feedbackuserid;
    /**
     * createDate and backTime are kept as raw strings; no date format is checked or converted
     * here.
     */
    private String createDate;
    /**
     * backContent, backTime and status are set independently, and nothing here keeps them
     * consistent with one another.
     */
    private String backContent;
    private String backTime;
    private String tel;
    /**
     * status is a bare int with no range check; this class does not define which values it may
     * take.
     */
    private int status;

    public String getBackContent() {
        return backContent;
    }

    public void setBackContent(String backContent) {
        this.backContent = backContent;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFeedbackcontent() {
        return feedbackcontent;
    }

    public void setFeedbackcontent(String feedbackcontent) {
        this.feedbackcontent = feedbackcontent;
    }

    public String getFeedbacksource() {
        return feedbacksource;
    }

    public void setFeedbacksource(String feedbacksource) {
        this.feedbacksource = feedbacksource;
    }

    public int getFeedbackuserid() {
        return feedbackuserid;
    }

    public void setFeedbackuserid(int feedbackuserid) {
        this.feedbackuserid = feedbackuserid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
