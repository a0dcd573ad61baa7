/*
 * Drives the store circle screen through Robolectric against the server data seeded for
 * CircleCase. One test reaches the circle from a store's detail page, checks the first row and
 * checks that every loaded moment belongs to store 4. The other taps a moment's like box, first
 * logged out and then logged in. After each logged-in tap it compares what the CheckBox shows with
 * what the moment API reports, read back through praise().
 */
package com.zalsalin.beforemarriage.module.circle;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreCircleActivityTest extends CircleCase {

    /** J27: from a store's page, its circle lists that store's moments. */
    @Test
    public void storeCircleListsThatStoresMoments() {
        // Store 4 is chosen by the "id" extra. A tap on the evaluate count of its detail page
        // leads to StoreCircleActivity.
        StoreDetailActivity detail = start(StoreDetailActivity.class,
                new Intent(context, StoreDetailActivity.class).putExtra("id", 4L));
        detail.findViewById(R.id.tv_evaluate_count).performClick();
        // follow takes the activity the detail page started, and list finds the CircleListFragment
        // hosted in fragment_circle_list.
        CircleListFragment list = list(follow(detail, StoreCircleActivity.class), R.id.fragment_circle_list);
        View row = list.getRecyclerView().getChildAt(0);
        assertEquals("天山脚下拍的婚纱照，摄影师超级耐心！", text(row, R.id.tv_moment_content));
        assertEquals("天山婚纱摄影", text(row, R.id.tv_moment_store_name));
        assertEquals("#婚纱照# #旅拍# ", text(row, R.id.tv_circle_theme));
        // All loaded items are checked, not only the visible row, so a moment of another company
        // anywhere on the first page fails the test.
        assertTrue(list.getItems().stream().allMatch(m -> ((MomentVo) m).getObjectCompanyId() == 4));
    }

    /** J29: a like needs a session (the server's 101 puts the box back); logged in it toggles on the server and on screen. */
    @Test
    public void likeTogglesOnServerAndScreen() throws Exception {
        StoreCircleActivity store = start(StoreCircleActivity.class,
                new Intent(context, StoreCircleActivity.class).putExtra("key_store_id", 2L));
        RecyclerView rows = list(store, R.id.fragment_circle_list).getRecyclerView();
        // The like count is the CheckBox's own text, so the checked state and the count are read
        // from one view. Store 2's first moment starts at 1 like.
        CheckBox like = rows.getChildAt(0).findViewById(R.id.tv_moment_like_count);
        assertEquals("1", like.getText().toString());
        like.performClick();
        waitUntil(() -> shadowOf(store).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // The refused tap must leave the box unchecked and the count unchanged, with no early +1.
        assertFalse(like.isChecked());
        assertEquals("1", like.getText().toString());

        loginSeedUser();
        like.performClick();
        // The count is polled because the like request answers asynchronously. The same view is
        // reused after login, so no row lookup is needed.
        waitUntil(() -> "2".equals(like.getText().toString()));
        assertTrue(like.isChecked());
        assertEquals(1, praise());
        like.performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        assertFalse(like.isChecked());
        assertEquals(0, praise());
    }

    /**
     * Reads store 2's first moment (page 1, 20 per page) straight from the API with blockingGet,
     * under the current session. It gives 1 after the like and 0 after the unlike.
     */
    private static int praise() {
        return ((MomentVo) ApiProvider.getMomentApi().getMomentsList(2L, null, 1, 20).blockingGet()
                .getBusMomentsVoList().get(0)).getIsPraise();
    }
}
