package com.zalsalin.beforemarriage.module.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.DesUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user tab and helpers shared by the user-centre job tests. */
abstract class UserCase extends AppCase {

    /** Registers a new account through the app's API, as RegisterActivity does, and stores its session. */
    UserVo newUser() throws Exception {
        String mobile = String.format("137%08d", Math.floorMod(System.nanoTime(), 100000000L));
        ApiProvider.getUserApi().getMobileCode("1", mobile, DesUtil.encrypt(mobile, "DES_KEY_MOBILE")).blockingFirst();
        String pw = DesUtil.encrypt("123456", "DES_KEY_PASSWORD");
        UserVo user = ApiProvider.getUserApi().appRegister(mobile, pw, pw, server.smsCode(mobile)).blockingFirst();
        ApiProvider.setToken(user.getToken());
        ReactiveUser.write(user).blockingAwait();
        return user;
    }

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

    /** Taps a row of a list that takes its taps through OnRecyclerItemClickListener. */
    static void tap(RecyclerView list, View row) {
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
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
