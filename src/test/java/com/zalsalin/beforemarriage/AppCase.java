package com.zalsalin.beforemarriage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import io.paperdb.Paper;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one stub server for the whole run, the app pointed at it through the
 * ServerSwitcher setting, and no session or stored data left from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static StubServer server;

    protected Context context;

    @Before
    public void pointAtStubServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("server_switcher", Context.MODE_PRIVATE).edit()
                .putString("url", server.baseUrl()).commit();
        Paper.book().destroy();
        ReactiveUser.delete().blockingAwait();
        ApiProvider.setToken(null);
    }

    /** Idles the main looper until the condition holds (io threads post their results there). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not reached in time", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seed user in through the app's own API and stores the session as LoginActivity does. */
    protected UserVo login(String mobile, String password) throws Exception {
        UserVo user = ApiProvider.getUserApi()
                .appLogin(mobile, com.zalsalin.beforemarriage.util.DesUtil.encrypt(password, "DES_KEY_PASSWORD"))
                .blockingFirst();
        ApiProvider.setToken(user.getToken());
        ReactiveUser.write(user).blockingAwait();
        return user;
    }

    protected UserVo loginSeedUser() throws Exception {
        return login("13800000000", "123456");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
