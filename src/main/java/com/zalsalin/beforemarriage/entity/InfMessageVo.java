/*
 * Holds one message's id, title, subheading, body, creation time and read status as a bean with
 * getters and setters.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 消息。status 为 1 表示已读。
 */
public class InfMessageVo {
    /**
     * A primitive long, so an id that was never set reads as 0.
     */
    private long messageid;
    private String messagetitle;
    private String subheading;
    private String messagecontent;
    /**
     * The creation time is kept as the text received; no parsing or time zone handling happens
     * here.
     */
    private String createtime;
    /**
     * An int that defaults to 0, so a message whose status was never set counts as unread under
     * the rule that 1 means read.
     */
    private int status;

    public long getMessageid() {
        return messageid;
    }

    public void setMessageid(long messageid) {
        this.messageid = messageid;
    }

    public String getMessagetitle() {
        return messagetitle;
    }

    public void setMessagetitle(String messagetitle) {
        this.messagetitle = messagetitle;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getMessagecontent() {
        return messagecontent;
    }

    public void setMessagecontent(String messagecontent) {
        this.messagecontent = messagecontent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
