package com.zalsalin.beforemarriage.module.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user tab and helpers shared by the user-centre job tests. */
abstract class UserCase extends AppCase {

    /** HomeActivity switched to the user tab. */
    static HomeActivity userTab() {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.navi_user).performClick();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** Taps a user-tab entry and returns the screen it opened. */
    static <T extends Activity> T open(Activity home, int entry, Class<T> type) {
        home.findViewById(entry).performClick();
        return follow(home, type);
    }

    /** The list's row at this position, once the server's page is shown. */
    static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Taps the row with this text in the dialog shown last. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Answers the picture picker that the activity started with a new PNG file. */
    static void answerPicker(Activity activity) throws Exception {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = File.createTempFile("licence", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
