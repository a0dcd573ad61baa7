/*
 * Carries one personal-page style option: a background image string, an int icon value and two
 * display names. The fields can be filled all at once by the four-argument constructor or one at a
 * time through the setters.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 个人中心 自定义样式
 */
public class PersonalCustomVo {

    private String bgimg;//背景图片

    /**
     * This is an int, not a path, so it holds whatever number the caller passes, and 0 when unset.
     */
    private int icon;//样式小图标

    private String chineseName;

    private String englishName;

    /**
     * Leaves every string null and icon at 0, for code that fills the fields through the setters.
     */
    public PersonalCustomVo() {
    }

    public PersonalCustomVo(String bgimg, int icon, String chineseName, String englishName) {
        this.bgimg = bgimg;
        this.icon = icon;
        this.chineseName = chineseName;
        this.englishName = englishName;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
