/*
 * Carries a single configuration value as a string through its bean accessors.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 系统配置项。
 */
public class SysConfigEntity {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
