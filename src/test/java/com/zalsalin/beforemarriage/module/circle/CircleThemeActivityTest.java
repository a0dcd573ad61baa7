/*
 * Follows the circle tab into one theme. The theme chips come from the server, and the fourth
 * opens its theme page, titled without the # marks. That page's list is a header image followed by
 * the theme's moments, loaded a page at a time. Twenty moments posted first push the seed data's
 * own moment of that theme onto page 2.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CircleThemeActivityTest extends CircleCase {

    /** J26: the circle tab shows the server's themes; one opens its moments, and a full first page leads to page 2. */
    @Test
    public void themeOpensItsMomentsPaged() throws Exception {
        loginSeedUser();
        for (int i = 0; i < 20; i++) {
            ApiProvider.getMomentApi().sendCommentUsingPOST(null, null, "婚宴第" + i + "条", 1, "婚宴").blockingGet();
        }
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.navi_new_circle).performClick();
        waitUntil(() -> home.findViewById(R.id.rv_circle_theme) != null);
        RecyclerView themes = home.findViewById(R.id.rv_circle_theme);
        // Four chips are expected; the one at index 3 is the theme used here.
        waitUntil(() -> themes.getChildCount() == 4);
        TextView chip = (TextView) themes.getChildAt(3);
        assertEquals("#婚宴#", chip.getText().toString());

        chip.performClick();
        CircleThemeActivity theme = follow(home, CircleThemeActivity.class);
        assertEquals("婚宴", theme.getTitle().toString());
        CircleListFragment list = (CircleListFragment) theme.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_theme_circle_list);
        // 21 items are the header plus a full page of 20 moments.
        waitUntil(() -> list.getItems().size() == 21);
        assertTrue(list.getItems().get(0) instanceof CircleListTopImage);
        // the seed's own 婚宴 moment is the oldest, so only page 2 brings it
        waitUntil(() -> {
            // Each pass scrolls further, so the end of the list is reached and page 2 is asked
            // for.
            list.getRecyclerView().scrollBy(0, 2000);
            return list.getItems().stream().anyMatch(o -> o instanceof MomentVo
                    && "婚宴菜单终于定下来了～".equals(((MomentVo) o).getContent()));
        });
    }
}
