package com.zalsalin.beforemarriage.module.launcher;

import android.Manifest;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.module.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppCase {

    @Test
    public void startWithoutStoredUserOpensHome() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LauncherActivity launcher = start(LauncherActivity.class, null);
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        HomeActivity home = follow(launcher, HomeActivity.class);
        assertNotNull(home);
    }
}
