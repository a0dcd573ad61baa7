/*
 * Robolectric test of the feedback screen for the seeded user. It reads the first history row,
 * then taps the service-phone entry, first with the server out of service and then normally.
 * Finally it confirms the dial dialog and checks the dial intent.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends UserCase {

    @Test
    public void feedbackHistoryAndTheServicePhoneGoesToTheDialer() throws Exception {
        loginSeedUser();
        FeedbackActivity feedback = open(userTab(), R.id.ll_mine_fun_feedback, FeedbackActivity.class);
        View first = row(feedback.findViewById(R.id.rv_feedback), 0);
        assertEquals("希望增加更多城市的商家", text(first, R.id.tv_feed_back_title));
        assertEquals("感谢建议，我们正在拓展中。", text(first, R.id.tv_feed_back_content));

        // asked while the server is out of service, the phone shows the failure
        server.down = true;
        feedback.findViewById(R.id.tv_feedback_right).performClick();
        waitUntil(() -> "服务维护中".equals(lastToast()));
        // Service is restored before the second tap so the phone number can be fetched.
        server.down = false;
        feedback.findViewById(R.id.tv_feedback_right).performClick();
        // The dialog opens only after the number arrives from the server.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("拨打\n400-000-0000", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_alert_message));
        pick("确认");
        // Confirming starts ACTION_DIAL, which opens the dialer with the number rather than
        // placing the call.
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
