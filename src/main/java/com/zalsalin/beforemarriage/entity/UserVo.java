/*
 * Models the signed-in user: a login token, contact and identity strings, an avatar, a sex code
 * and wedding-plan details for age, day, budget and place. It is a plain mutable bean with only
 * the implicit no-argument constructor, so a mapper or a storage library can build it and set each
 * field by name. Callers read and write it through the getters and setters. Unset reference fields
 * stay null, and sex stays 0 until it is set.
 */
package com.zalsalin.beforemarriage.entity;

import java.math.BigDecimal;

/**
 * 当前用户，用 Paper 保存，所以保留无参构造和普通字段类型。
 */
public class UserVo {
    /**
     * Plain string; null on an object that was built without one.
     */
    private String token;
    private String mobile;
    private String usercode;
    private String headportraitimg;
    private String username;
    private String name;
    /**
     * A primitive, so it reads 0 when never set; the class attaches no meaning to particular
     * values.
     */
    private int sex;
    private String marryAge;
    /**
     * Kept as text rather than a date type, so its format is whatever was stored.
     */
    private String marryWeddingDay;
    /**
     * BigDecimal holds the budget as an exact decimal with no binary-float rounding; it stays null
     * when unset, so check it before any arithmetic.
     */
    private BigDecimal marryBudget;
    private String marryAddress;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMarryAge() {
        return marryAge;
    }

    public void setMarryAge(String marryAge) {
        this.marryAge = marryAge;
    }

    public String getMarryWeddingDay() {
        return marryWeddingDay;
    }

    public void setMarryWeddingDay(String marryWeddingDay) {
        this.marryWeddingDay = marryWeddingDay;
    }

    public BigDecimal getMarryBudget() {
        return marryBudget;
    }

    public void setMarryBudget(BigDecimal marryBudget) {
        this.marryBudget = marryBudget;
    }

    public String getMarryAddress() {
        return marryAddress;
    }

    public void setMarryAddress(String marryAddress) {
        this.marryAddress = marryAddress;
    }
}
