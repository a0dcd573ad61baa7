/*
 * Stand-in for the CheckVersionLib update library (com.allenliu.versionchecklib), which no
 * registry serves: the download is handed to the system, which opens the URL (a browser or the
 * download manager fetches the package), so the dialog, notification and redownload options are
 * accepted and not used.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadBuilder {

    private final UIData uiData;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        return this;
    }

    public DownloadBuilder setDirectDownload(boolean direct) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        return this;
    }

    /** Opens the download URL with Intent.ACTION_VIEW. */
    public void excuteMission(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.getDownloadUrl()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
