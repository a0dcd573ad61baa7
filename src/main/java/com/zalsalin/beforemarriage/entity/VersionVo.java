/*
 * Describes the newest app release: its version number, update notes, download link and a
 * force-update flag held as an int.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 最新版本信息。isforceupdate 为 0 时可取消升级。
 */
public class VersionVo {
    /**
     * Primitive int, so a response without it reads as version 0.
     */
    private int versioncode;
    private String updatecontent;
    private String downloadurl;
    /**
     * Primitive int, so an absent flag reads as 0, which under the class rule leaves the upgrade
     * cancellable.
     */
    private int isforceupdate;

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getIsforceupdate() {
        return isforceupdate;
    }

    public void setIsforceupdate(int isforceupdate) {
        this.isforceupdate = isforceupdate;
    }
}
