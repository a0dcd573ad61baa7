/*
 * Stand-in for the app maker's own server switcher module (com.zalsalin.serverswitcher), which is
 * not in the repository. The API base URL comes from a setting, so runs and tests can point the
 * app at a server on this machine; with no setting it is AppConfigs.BASE_URL_RELEASE.
 */
package com.zalsalin.serverswitcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.zalsalin.beforemarriage.common.AppConfigs;

public final class ServerSwitcher {

    private ServerSwitcher() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("server_switcher", Context.MODE_PRIVATE);
    }

    public static String getUrl(Context context) {
        return preferences(context).getString("url", AppConfigs.BASE_URL_RELEASE);
    }

    /**
     * Shows a dialog to edit the base URL; an empty entry goes back to the release URL. The API
     * client reads the URL once, so a change counts from the next start.
     */
    public static void startActivity(Context context) {
        EditText input = new EditText(context);
        input.setText(getUrl(context));
        new AlertDialog.Builder(context)
                .setTitle("切换服务器")
                .setMessage("重启应用后生效")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String url = input.getText().toString().trim();
                    SharedPreferences.Editor editor = preferences(context).edit();
                    if (url.isEmpty()) {
                        editor.remove("url");
                    } else {
                        editor.putString("url", url);
                    }
                    editor.apply();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
