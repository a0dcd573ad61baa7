/*
 * Starts the launcher as on a cold start and checks where it sends the user. It shows the guide on
 * first start and home after that, with a stored user refreshed from the server or cleared when
 * its session is refused. coldStart resets permissions, the jpush preferences and the static
 * launched flag before each test, and resetLaunched is called again before every second launch
 * within a test. launch waits for the launcher's next activity; next takes that intent and checks
 * the launcher finishes.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.PaperKeys;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppCase {

    @Before
    public void coldStart() throws Exception {
        // Location and storage permissions are granted up front, so the launcher runs with them
        // already allowed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The jpush alias starts absent, so the assertions on it see only what the launch writes.
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().clear().commit();
        resetLaunched();
    }

    /** LauncherActivity.launched is static: a launcher destroyed earlier in the run leaves it true; a new process starts false. */
    private static void resetLaunched() throws Exception {
        Field launched = LauncherActivity.class.getDeclaredField("launched");
        launched.setAccessible(true);
        // The target is null because the field is static.
        launched.set(null, false);
    }

    private static LauncherActivity launch() {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        // Peeks rather than takes, so follow or next can still take the started activity.
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return launcher;
    }

    private static String next(LauncherActivity launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void storedUserIsRefreshedFromTheServer() throws Exception {
        // With GUIDED set, the guide is skipped and the launcher goes straight to home.
        Paper.book().write(PaperKeys.GUIDED, true);
        UserVo user = loginSeedUser();
        // The stored name differs from the server's, so reading 梨城新人 afterwards shows the user was
        // refreshed.
        user.setUsername("旧的名字");
        ReactiveUser.write(user).blockingAwait();

        follow(launch(), HomeActivity.class);
        assertEquals("梨城新人", ReactiveUser.read().blockingGet().getUsername());
        assertEquals(user.getToken(), ApiProvider.getToken());
        // The alias is written with the mobile number expected for the seed user.
        assertEquals("13800000000", context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void withoutOrWithRefusedUserStillOpensHome() throws Exception {
        Paper.book().write(PaperKeys.GUIDED, true);
        // With no stored user, the launcher still goes to home.
        assertEquals(HomeActivity.class.getName(), next(launch()));

        // The first launch set launched, so it is cleared before launching again.
        resetLaunched();
        UserVo stale = new UserVo();
        stale.setMobile("13800000000");
        stale.setToken("expired");
        ReactiveUser.write(stale).blockingAwait();
        // the home page's first call that needs a session answers 101: login opens, the session is cleared
        HomeActivity home = follow(launch(), HomeActivity.class);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ReactiveUser.exists().blockingGet());
        assertNull(ApiProvider.getToken());
        assertNull(context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void guideOnFirstStartOnly() throws Exception {
        GuideActivity guide = follow(launch(), GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide_images);
        pager.setCurrentItem(2);
        // Three pages are expected once the last is selected. The loop below takes the child with
        // a click listener, the page that leaves the guide.
        waitUntil(() -> pager.getChildCount() == 3);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) last = pager.getChildAt(i);
        }
        last.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        resetLaunched();
        // The guide shows only once; a later launch goes to home.
        assertEquals(HomeActivity.class.getName(), next(launch()));
    }
}
