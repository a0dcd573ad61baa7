package com.zalsalin.beforemarriage.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callMobile(Context context, String mobile) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
    }
}
