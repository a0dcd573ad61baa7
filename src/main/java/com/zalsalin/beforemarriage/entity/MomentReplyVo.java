/*
 * Holds one comment under a moment as four plain string properties: the commenter's avatar and
 * name, the comment text and its creation time. Each has a getter and setter, so a JSON mapper can
 * fill the object by field name and the UI can read it back; any field the response omits stays
 * null.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 动态的评论。
 */
public class MomentReplyVo {
    private String headportraitimg;
    private String username;
    private String content;
    /**
     * Kept as text, not a date type, so it arrives and is shown in whatever format was sent.
     */
    private String createTime;

    public String getHeadportraitimg() {
        return headportraitimg;
    }

    public void setHeadportraitimg(String headportraitimg) {
        this.headportraitimg = headportraitimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
