/*
 * Covers a moment's detail page. The first test opens it from a store's list and checks its
 * replies and counts, then sends a reply, with the login and blank-text checks on the way. It
 * holds on to the row's MomentVo to show that the list's own object gets the raised count. The
 * second test builds a moment with 21 replies through the API and checks the paged list of all
 * replies.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.MomentReplyVo;
import com.zalsalin.beforemarriage.entity.MomentVo;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CircleDetailActivityTest extends CircleCase {

    /** J30: a row opens the moment with its replies; sending needs a session and text, then the reply shows. */
    @Test
    public void detailShowsRepliesAndTakesComment() throws Exception {
        StoreCircleActivity store = start(StoreCircleActivity.class,
                new Intent(context, StoreCircleActivity.class).putExtra("key_store_id", 4L));
        CircleListFragment list = list(store, R.id.fragment_circle_list);
        MomentVo row = (MomentVo) list.getItems().get(0);
        // The count is read before anything is sent, so the later checks expect exactly one more.
        int count = row.getCommentCount();
        list.getRecyclerView().getChildAt(0).performClick();
        CircleDetailActivity detail = follow(store, CircleDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.rv_comments)).getChildCount() > 0);
        assertEquals("天山脚下拍的婚纱照，摄影师超级耐心！", text(root, R.id.tv_moment_content));
        assertEquals("系统回复：感谢分享，祝新婚快乐！", text(root, R.id.tv_system_reply));
        assertEquals("共" + count + "条 >", text(root, R.id.tv_comment_count));

        detail.findViewById(R.id.tv_send_comment).performClick();
        // With no session yet, sending leads to the login screen instead of a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        loginSeedUser();
        EditText comment = detail.findViewById(R.id.et_comment);
        // A single space counts as empty, so only a toast follows.
        comment.setText(" ");
        detail.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("请输入评论内容", lastToast());

        comment.setText("我们也想去天山拍");
        detail.findViewById(R.id.tv_send_comment).performClick();
        // The count text is the sign that the send has come back; the toast and the new first
        // reply are checked after it.
        waitUntil(() -> ("共" + (count + 1) + "条 >").equals(text(root, R.id.tv_comment_count)));
        assertEquals("发送成功", lastToast());
        RecyclerView replies = detail.findViewById(R.id.rv_comments);
        // The new reply shows at the top of the replies.
        assertEquals("我们也想去天山拍", text(replies.getChildAt(0), R.id.tv_comment_content));
        // The list's row object has been raised too, not only the detail page's text.
        assertEquals(count + 1, row.getCommentCount());
    }

    /** J31: "共N条 >" opens all replies, 20 a page. */
    @Test
    public void allRepliesPaged() throws Exception {
        loginSeedUser();
        // A fresh moment is posted as the seed user, so the 21 replies below are its only ones.
        ApiProvider.getMomentApi().sendCommentUsingPOST(null, null, "回复分页", 0, null).blockingGet();
        // The moment just posted is taken as the first entry of the moment list.
        long id = ((MomentVo) ApiProvider.getMomentApi().getMomentsList(null, null, 1, 1).blockingGet()
                .getBusMomentsVoList().get(0)).getId();
        for (int i = 0; i < 21; i++) {
            ApiProvider.getMomentApi().addMomentUsingPOST(id, "回复" + i, 2).blockingGet();
        }
        CircleDetailActivity detail = start(CircleDetailActivity.class,
                new Intent(context, CircleDetailActivity.class).putExtra("id", id));
        View root = detail.getWindow().getDecorView();
        // 21 replies are one more than a page of 20, so the reply screen needs a second page.
        waitUntil(() -> "共21条 >".equals(text(root, R.id.tv_comment_count)));
        detail.findViewById(R.id.tv_comment_count).performClick();
        ReplyActivity replies = follow(detail, ReplyActivity.class);
        ReplyListFragment list = (ReplyListFragment) replies.getSupportFragmentManager().findFragmentById(R.id.frame_reply);
        waitUntil(() -> list.getItems().size() == 20);
        // Replies come newest first: the last added, number 20, heads the first page.
        assertEquals("回复20", ((MomentReplyVo) list.getItems().get(0)).getContent());
        // Scrolling inside the wait keeps pushing the list to its end until the second page, with
        // the one remaining reply, has arrived.
        waitUntil(() -> {
            list.getRecyclerView().scrollBy(0, 2000);
            return list.getItems().size() == 21;
        });
        // The oldest reply, number 0, is the 21st item, alone on page 2.
        assertEquals("回复0", ((MomentReplyVo) list.getItems().get(20)).getContent());
    }
}
