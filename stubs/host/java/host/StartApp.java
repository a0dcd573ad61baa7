package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that hosts the app (not a test): Robolectric plays the device. It starts
 * the stub server on 127.0.0.1, points the app's ServerSwitcher setting at it, grants the
 * permissions the launcher asks for, starts the app from its manifest (App, then LauncherActivity)
 * and follows each screen the app opens until HomeActivity shows the home page, printing each
 * screen and saving a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server_switcher", Context.MODE_PRIVATE).edit().putString("url", server.baseUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (int step = 1; step <= 5; step++) {
            settle(2000);
            if (screen.getClass().getSimpleName().equals("HomeActivity")) {
                // the home page fills once the app knows its city; this phone has GPS on but no fix,
                // so the app first waits out its own locating timeout
                View root = screen.getWindow().getDecorView();
                long end = System.currentTimeMillis() + 30000;
                while (!showsRows(root) && System.currentTimeMillis() < end) {
                    settle(200);
                }
                show(screen, step);
                break;
            }
            show(screen, step);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // a screen that waits for a touch (the first-run guide): tap its last page
                View pager = screen.findViewById(android.R.id.content);
                tapLastPage(pager);
                settle(500);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                throw new IllegalStateException(screen.getClass().getSimpleName() + " opened nothing");
            }
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static void tapLastPage(View root) {
        if (root instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) root;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick();
            }
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                tapLastPage(group.getChildAt(i));
            }
        }
    }

    private static boolean showsRows(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return ((android.view.ViewGroup) view).getChildCount() > 0;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsRows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(Activity screen, int step) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, step + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + step + ": " + screen.getClass().getName() + " -> " + png.getPath());
    }
}
