package com.zalsalin.beforemarriage.module.circle;

import androidx.fragment.app.FragmentActivity;

import com.zalsalin.beforemarriage.AppCase;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Base of the circle tests: waits that let the clock run, so the lists get their layout frames. */
abstract class CircleCase extends AppCase {

    static void waitShown(BooleanSupplier shown) {
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return shown.getAsBoolean();
        });
    }

    /** The moment list in the activity's frame, once its first rows are laid out. */
    static CircleListFragment list(FragmentActivity activity, int frame) {
        CircleListFragment list = (CircleListFragment) activity.getSupportFragmentManager().findFragmentById(frame);
        waitShown(() -> list.getRecyclerView() != null && !list.getItems().isEmpty()
                && list.getRecyclerView().getChildCount() > 0);
        return list;
    }
}
