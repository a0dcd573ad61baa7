/*
 * Keeps a list of fragments for one container and switches between them by hiding the shown one
 * and showing the next, so each fragment is added only once and then reused. A fragment is added
 * to the FragmentManager the first time it is shown, tagged by its list index; later shows only
 * unhide it. Fragments must be registered with addFragment before they can be shown by index or by
 * instance.
 */
package com.zalsalin.beforemarriage.common;

import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fragment 复用方案：使用 FragmentTransaction 的 show 、hide 方法，而不是 remove 、add
 */
public class FragmentSwitcher {

    private static final String TAG_PREFIX = "FragmentSwitcher-";

    private FragmentManager mFragmentManager;

    @IdRes
    private int mContainerViewId;

    private List<Fragment> mFragments;

    /**
     * -1 means no fragment is shown, which also tells showFragment there is nothing to hide.
     */
    private int mShowingFragmentIndex = -1;

    public FragmentSwitcher(@NonNull FragmentManager fragmentManager, @IdRes int containerViewId) {
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
        mFragments = new ArrayList<>();
    }

    public FragmentSwitcher(@NonNull FragmentManager fragmentManager, @IdRes int containerViewId, int capacity) {
        mFragmentManager = fragmentManager;
        mContainerViewId = containerViewId;
        mFragments = new ArrayList<>(capacity);
    }

    public void addFragment(@NonNull Fragment fragment) {
        Objects.requireNonNull(fragment);
        // Each fragment may appear only once, so a second add throws instead of giving it two
        // indexes.
        if (mFragments.contains(fragment)) {
            throw new IllegalArgumentException("fragment already added: " + fragment);
        }
        mFragments.add(fragment);
    }

    public void addFragments(@NonNull Fragment... fragments) {
        for (Fragment fragment : fragments) {
            addFragment(fragment);
        }
    }

    public boolean contains(Fragment fragment) {
        return mFragments.contains(fragment);
    }

    /**
     * Returns the internal list itself, so changes made through it alter which fragment each index
     * refers to.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    public void showFragment(@IntRange(from = 0) int index) {
        showFragment(index, FragmentTransaction.TRANSIT_UNSET);
    }

    public void showFragment(@IntRange(from = 0) int index, int transit) {
        // Showing the fragment already on screen does nothing and commits no transaction.
        if (index == mShowingFragmentIndex) return;

        Fragment fragment = mFragments.get(index);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The switcher treats a null tag as never added and adds the fragment with a tag such as
        // FragmentSwitcher-2 for index 2. A tagged fragment is only shown again.
        if (fragment.getTag() == null) {
            transaction.add(mContainerViewId, fragment, makeTag(index));
        } else {
            transaction.show(fragment);
        }

        // Hiding the previous fragment in the same transaction swaps the two in a single commit.
        if (mShowingFragmentIndex != -1) {
            transaction.hide(mFragments.get(mShowingFragmentIndex));
        }

        // TRANSIT_UNSET is passed through to setTransition when callers give none.
        transaction.setTransition(transit).commit();

        mShowingFragmentIndex = index;
    }

    public void showFragment(@NonNull Fragment fragment) {
        showFragment(fragment, FragmentTransaction.TRANSIT_UNSET);
    }

    public void showFragment(@NonNull Fragment fragment, int transit) {
        Objects.requireNonNull(fragment);
        int index = mFragments.indexOf(fragment);
        if (index == -1) {
            throw new IllegalArgumentException("fragment not added: " + fragment);
        }
        showFragment(index, transit);
    }

    /**
     * Afterwards no fragment counts as shown, so the next showFragment call hides nothing.
     */
    public void hideShowingFragment() {
        if (mShowingFragmentIndex == -1) return;

        Fragment fragment = mFragments.get(mShowingFragmentIndex);
        mFragmentManager.beginTransaction().hide(fragment).commit();

        mShowingFragmentIndex = -1;
    }

    public int getShowingFragmentIndex() {
        return mShowingFragmentIndex;
    }

    @Nullable
    public Fragment getShowingFragment() {
        if (mShowingFragmentIndex == -1)
            return null;
        return mFragments.get(mShowingFragmentIndex);
    }

    private static String makeTag(int position) {
        return TAG_PREFIX + position;
    }
}
