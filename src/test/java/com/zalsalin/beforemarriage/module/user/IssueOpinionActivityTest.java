/*
 * Robolectric test that opens the new-opinion screen from the feedback screen and checks that
 * empty text is refused. It then submits a message and hands the result back to the feedback
 * screen, which must show the message at the top of its history.
 */
package com.zalsalin.beforemarriage.module.user;

import android.app.Activity;
import android.widget.EditText;

import com.zalsalin.beforemarriage.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IssueOpinionActivityTest extends UserCase {

    @Test
    public void submittedFeedbackShowsInTheHistory() throws Exception {
        newUser();
        FeedbackActivity feedback = open(userTab(), R.id.ll_mine_fun_feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The request is kept here so its intent can be fed back to the feedback screen at the
        // end.
        ShadowActivity.IntentForResult request = shadowOf(feedback).peekNextStartedActivityForResult();
        IssueOpinionActivity issue = follow(feedback, IssueOpinionActivity.class);
        issue.findViewById(R.id.btn_issue).performClick();
        assertEquals("说点什么嘛...", lastToast());

        ((EditText) issue.findViewById(R.id.et_feedback)).setText("希望能在线预约看场地");
        issue.findViewById(R.id.btn_issue).performClick();
        // The screen finishes only after the server accepts the text, so the toast and the result
        // code are read after this wait.
        waitUntil(issue::isFinishing);
        assertEquals("提交成功，感谢您的反馈", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());

        // Passes RESULT_OK back to the feedback screen. The newly submitted entry must then be its
        // first row.
        shadowOf(feedback).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("希望能在线预约看场地", text(row(feedback.findViewById(R.id.rv_feedback), 0), R.id.tv_feed_back_title));
    }
}
