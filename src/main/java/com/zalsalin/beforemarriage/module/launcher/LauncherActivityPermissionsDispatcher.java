/*
 * Checks and requests the four location and storage permissions for LauncherActivity and routes
 * the outcome to its next, showDenied or showNeverAsk method.
 */
package com.zalsalin.beforemarriage.module.launcher;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LauncherActivityPermissionsDispatcher {
    /**
     * Request code for the permission prompt, distinct from the code 1 the activity uses for the
     * settings screen.
     */
    private static final int REQUEST_NEXT = 0;

    private static final String[] PERMISSION_NEXT = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private LauncherActivityPermissionsDispatcher() {
    }

    static void nextWithPermissionCheck(@NonNull LauncherActivity target) {
        // Already granted: proceed at once without a prompt.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEXT)) {
            target.next();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEXT, REQUEST_NEXT);
        }
    }

    static void onRequestPermissionsResult(@NonNull LauncherActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_NEXT) {
            // Proceeds only if every requested permission was granted. After a denial, a false
            // rationale means the system will no longer prompt, so the settings dialog is shown;
            // otherwise the plain denied dialog is shown.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.next();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEXT)) {
                    target.showNeverAsk();
                } else {
                    target.showDenied();
                }
            }
        }
    }
}
