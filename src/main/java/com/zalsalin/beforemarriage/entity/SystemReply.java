/*
 * Holds the text of a system reply attached to a moment as one string.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 动态的系统回复。
 */
public class SystemReply {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
