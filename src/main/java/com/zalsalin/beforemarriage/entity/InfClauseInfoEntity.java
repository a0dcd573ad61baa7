/*
 * Holds one piece of clause or agreement content as a single string with a getter and setter.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 条款、协议等 HTML 内容。
 */
public class InfClauseInfoEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
