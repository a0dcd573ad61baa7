/*
 * Stand-in for the JPush SDK (cn.jpush.android.api). A push service is not rebuilt: this is not
 * the SDK. It keeps the alias on the device (SharedPreferences "jpush", key "alias") and sends
 * nothing; the sequence numbers are accepted and not used.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class JPushInterface {

    private JPushInterface() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        preferences(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        preferences(context).edit().remove("alias").apply();
    }
}
