/*
 * Exercises the circle tab of the home screen. Twenty moments posted beforehand fill its first
 * page newest first, and a failed next page is recovered through the footer's retry. A moment
 * posted from the tab then appears at the head of the same list. The list fragment sits in the
 * tab's child fragment manager, so it is found through the tab rather than the activity.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.view.View;
import android.widget.EditText;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CircleFragmentTest extends CircleCase {

    private static String content(CircleListFragment list, int position) {
        return ((MomentVo) list.getItems().get(position)).getContent();
    }

    /** J26/J28 on the 圈子 tab: every moment, newest first and paged; one posted from the tab without a theme heads it. */
    @Test
    public void tabListsAllMomentsAndShowsANewPostOnTop() throws Exception {
        loginSeedUser();
        // Twenty moments fill the first page of 20, so more rows can only come from a next page.
        for (int i = 0; i < 20; i++) {
            ApiProvider.getMomentApi().sendCommentUsingPOST(null, null, "圈子第" + i + "条", 1, null).blockingGet();
        }
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.navi_new_circle).performClick();
        waitUntil(() -> home.findViewById(R.id.fragment_circle_list) != null);
        CircleFragment tab = (CircleFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CircleFragment).findFirst().get();
        CircleListFragment list = (CircleListFragment) tab.getChildFragmentManager().findFragmentById(R.id.fragment_circle_list);
        waitUntil(() -> list.getItems().size() == 20);
        // The last one posted, number 19, comes first.
        assertEquals("圈子第19条", content(list, 0));
        // a next page that fails shows the footer's retry, and a tap on it loads the page
        server.down = true;
        waitUntil(() -> {
            list.getRecyclerView().scrollBy(0, 2000);
            View error = list.getRecyclerView().findViewById(R.id.load_more_error_view);
            return error != null && error.isShown();
        });
        server.down = false;
        View retry = list.getRecyclerView().findViewById(R.id.load_more_error_view);
        // The click goes to the footer row that holds the error view, not to the view itself.
        list.getRecyclerView().findContainingItemView(retry).performClick();
        waitUntil(() -> list.getItems().size() > 20);
        waitUntil(() -> {
            list.getRecyclerView().scrollBy(0, 2000);
            return list.getItems().size() > 20;
        });

        home.findViewById(R.id.iv_pulish).performClick();
        PostMomentActivity post = follow(home, PostMomentActivity.class);
        ((EditText) post.findViewById(R.id.et_moment_content)).setText("没有话题的一条");
        post.findViewById(R.id.btn_publish).performClick();
        // Waiting for the screen to finish first confirms the post went through before the list is
        // checked for its new head.
        waitUntil(post::isFinishing);
        waitUntil(() -> "没有话题的一条".equals(content(list, 0)));
    }
}
