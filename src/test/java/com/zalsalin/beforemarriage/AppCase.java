package com.zalsalin.beforemarriage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.DesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.paperdb.Paper;
import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one stub server for the whole run, in service at each start, the app
 * pointed at it through the ServerSwitcher setting, and no session or stored data left from an
 * earlier test.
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
        server.down = false;
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("server_switcher", Context.MODE_PRIVATE).edit()
                .putString("url", server.baseUrl()).commit();
        Paper.book().destroy();
        RxJavaPlugins.setErrorHandler(null);
        ReactiveUser.delete().blockingAwait();
        ApiProvider.setToken(null);
    }

    /**
     * Runs the main looper until the condition holds (io threads post their results there), letting
     * its clock run on so that the frames lay out what the app changed.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Lets the looper run on for half a second, so that an answer still on its way arrives. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Collects the Rx errors that no subscriber takes from now on; on a device each ends the app. */
    protected static List<Throwable> unhandledErrors() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        return errors;
    }

    /** Logs the seed user in through the app's own API and stores the session as LoginActivity does. */
    protected UserVo login(String mobile, String password) throws Exception {
        UserVo user = ApiProvider.getUserApi()
                .appLogin(mobile, DesUtil.encrypt(password, "DES_KEY_PASSWORD"))
                .blockingFirst();
        ApiProvider.setToken(user.getToken());
        ReactiveUser.write(user).blockingAwait();
        return user;
    }

    /** Registers and logs in a new mobile through the app's UserApi, as RegisterActivity stores a session. */
    protected UserVo newUser() throws Exception {
        String mobile = String.format("137%08d", Math.floorMod(System.nanoTime(), 100000000L));
        ApiProvider.getUserApi().getMobileCode("1", mobile, DesUtil.encrypt(mobile, "DES_KEY_MOBILE")).blockingFirst();
        String pw = DesUtil.encrypt("123456", "DES_KEY_PASSWORD");
        UserVo user = ApiProvider.getUserApi().appRegister(mobile, pw, pw, server.smsCode(mobile)).blockingFirst();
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

    /** A finger tap on a row, for lists that watch touches instead of clicks. */
    protected static void tap(RecyclerView list, View row) {
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
