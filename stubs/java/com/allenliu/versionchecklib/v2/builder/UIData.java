/*
 * Stand-in for the CheckVersionLib update library (com.allenliu.versionchecklib), which no
 * registry serves: what to download.
 */
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    private String downloadUrl;

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    String getDownloadUrl() {
        return downloadUrl;
    }
}
