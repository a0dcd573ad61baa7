/*
 * Hosts the main screen, where a bottom navigation bar switches between four fragments through a
 * FragmentSwitcher bound to the home container. On creation it reuses any fragments the
 * FragmentManager has restored and creates the missing ones. It registers them in a fixed order,
 * then selects the saved or default tab, which fires the selection listener that shows a fragment.
 * On every start it fetches the message count for a logged-in user and broadcasts it over RxBus;
 * otherwise it moves away from the order tab, which requires login.
 */
package com.zalsalin.beforemarriage.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.common.CheckUserLevelDelegate;
import com.zalsalin.beforemarriage.common.FragmentSwitcher;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.common.UpdateDelegate;
import com.zalsalin.beforemarriage.event.MessageCountEvent;
import com.zalsalin.beforemarriage.module.circle.CircleFragment;
import com.zalsalin.beforemarriage.module.home.HomeFragment;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.module.order.OrderFragment;
import com.zalsalin.beforemarriage.module.user.UserFragment;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeActivity extends BaseActivity {
    private BottomNavigationView navigationHome;
    private FragmentSwitcher fragmentSwitcher;
    private HomeFragment homeFragment;
    private CircleFragment circleFragment;
    private OrderFragment orderFragment;
    private UserFragment userFragment;

    /**
     * Bundle key under which onSaveInstanceState stores the selected menu item id and onCreate
     * reads it back.
     */
    private static final String KEY_SELECTED_ITEM_ID = "key_selected_item_id";

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The listener installed here shows fragments through fragmentSwitcher, which is assigned
        // further down but before any item is selected, so no selection can reach a null switcher.
        initView();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Existing flags are kept by OR-ing, and the layout extends behind the status bar, which
        // is then made transparent.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        UpdateDelegate.check(this);

        //处理状态恢复时Fragment的重叠问题
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // On a fresh start the four fields stay null here and are all created below; after
        // recreation the loop picks up the instances the FragmentManager already re-added.
        if (savedInstanceState != null) {
            List<Fragment> fragments = supportFragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                } else if (fragment instanceof CircleFragment) {
                    circleFragment = (CircleFragment) fragment;
                } else if (fragment instanceof OrderFragment) {
                    orderFragment = (OrderFragment) fragment;
                } else if (fragment instanceof UserFragment) {
                    userFragment = (UserFragment) fragment;
                }
            }
        }
        // The count of 4 matches the number of fragments passed to addFragments below.
        fragmentSwitcher = new FragmentSwitcher(supportFragmentManager, R.id.home_container, 4);
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
        }
        if (null == circleFragment) {
            circleFragment = new CircleFragment();
        }
        if (null == orderFragment) {
            orderFragment = new OrderFragment();
        }
        if (null == userFragment) {
            userFragment = new UserFragment();
        }
        // This order fixes the indices used by showFragment in initView: 0 home, 1 circle, 2
        // order, 3 user.
        fragmentSwitcher.addFragments(homeFragment, circleFragment, orderFragment, userFragment);

        //Restore SelectedItems
        if (savedInstanceState != null) {
            // Selecting the restored id runs the navigation listener, which shows the matching
            // fragment again.
            int i = savedInstanceState.getInt(KEY_SELECTED_ITEM_ID);
            navigationHome.setSelectedItemId(i);
        } else {
            navigationHome.setSelectedItemId(R.id.navi_home);
        }
    }

    /**
     * Last count received in onStart; it stays null until a logged-in user's request succeeds.
     */
    public Integer messageCount;

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each start, so the count refreshes when the user returns from another screen;
        // the subscription ends when the activity stops.
        if (CheckUserLevelDelegate.isLogin()) {
            ApiProvider.getConfigApi().messageCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(untilStopScope())
                    .subscribe(count -> {
                        messageCount = count;
                        RxBus.post(new MessageCountEvent(count));
                    }, e -> ErrorHandlers.handlerError(this, e));
        } else {
            // After a logout the order tab would be left showing login-only content, so the
            // selection falls back to home.
            if (navigationHome.getSelectedItemId() == R.id.navi_order) {
                navigationHome.setSelectedItemId(R.id.navi_home);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_ITEM_ID, navigationHome.getSelectedItemId());
    }

    private void initView() {
        navigationHome = findViewById(R.id.navigation_home);
        navigationHome.setItemIconTintList(null);
        // Returning true makes the tapped item the selected one; returning false leaves the
        // previous item selected.
        navigationHome.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navi_home:
                    fragmentSwitcher.showFragment(0);
                    return true;
                case R.id.navi_new_circle:
                    fragmentSwitcher.showFragment(1);
                    return true;
                case R.id.navi_order: {
                    if (!CheckUserLevelDelegate.isLogin()) {
                        //如果没有登录,跳转到登录页面
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                        // The previous tab stays highlighted while the login screen opens, so the
                        // order tab is selected only once the user is logged in.
                        return false;
                    }
                    fragmentSwitcher.showFragment(2);
                    return true;
                }
                case R.id.navi_user:
                    fragmentSwitcher.showFragment(3);
                    return true;
                default:
                    return false;
            }
        });
    }
}
