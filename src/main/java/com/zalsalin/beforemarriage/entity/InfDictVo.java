/*
 * Holds a dictionary item's name and remarks as strings with getters and setters.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 数据字典项（圈子主题等），用 Paper 保存。remarks 为主题顶部图片地址。
 */
public class InfDictVo {
    private String name;
    /**
     * Plain text here; nothing checks that it is a valid image address.
     */
    private String remarks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
