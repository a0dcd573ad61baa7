/*
 * Hosts the order list and a row of status tabs. On first creation it adds an OrderListFragment to
 * the container, and choosing or reselecting a tab opens OrderListActivity with the tab's title
 * and a status code.
 */
package com.zalsalin.beforemarriage.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarFragment;
import com.zalsalin.beforemarriage.util.DisplayUtils;

/**
 * 订单容器类
 */
public class OrderFragment extends ToolbarFragment {

    /**
     * 初始化界面，启动订单列表界面
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, DisplayUtils.getStatusBarHeight(requireContext()), 0, 0);

        TabLayout tabLayout = view.findViewById(R.id.tab_order_status);
        // Selection and reselection both launch the list, so tapping the tab that is already
        // selected opens it again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabClick(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabClick(tab);
            }

            // tab点击后，直接启动订单列表界面，并把数据传进去
            private void onTabClick(TabLayout.Tab tab) {
                // Tab position maps to the status code passed on: 0 to 0, 1 to 1, 2 to 4 and 3 to
                // 100. Any other position launches nothing.
                switch (tab.getPosition()) {
                    case 0:
                        OrderListActivity.start(getContext(), tab.getText(), 0);
                        break;
                    case 1:
                        OrderListActivity.start(getContext(), tab.getText(), 1);
                        break;
                    case 2:
                        OrderListActivity.start(getContext(), tab.getText(), 4);
                        break;
                    case 3:
                        OrderListActivity.start(getContext(), tab.getText(), 100);
                        break;
                }
            }
        });

        // Added only on first creation. After recreation the fragment manager restores the child
        // fragment itself, and adding it again would stack a second list.
        if(savedInstanceState == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.order_container, OrderListFragment.newInstance())
                    .commit();
        }
        return view;
    }
}
