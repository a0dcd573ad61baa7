/*
 * Holds a merchant join application as plain strings with getters and setters, and applies no
 * validation.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 商家入驻申请。
 */
public class BusAddCompanyEntity {
    private String companyName;
    private String linkName;
    /**
     * Kept as text, so leading zeros and separators stay exactly as entered.
     */
    private String tels;
    private String content;
    /**
     * A string reference; no format is enforced here.
     */
    private String photo;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
