/*
 * Robolectric test that opens the invite screen from the user tab as the seeded user. It checks
 * that the web view gets the server's invitation-rule HTML and that the screen has the right
 * title.
 */
package com.zalsalin.beforemarriage.module.user;

import android.webkit.WebView;

import com.zalsalin.beforemarriage.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InviteActivityTest extends UserCase {

    @Test
    public void inviteShowsTheInvitationRules() throws Exception {
        loginSeedUser();
        InviteActivity invite = open(userTab(), R.id.ll_mine_invite_new_user, InviteActivity.class);
        WebView web = invite.findViewById(R.id.web_view);
        // The page arrives asynchronously, so the test waits for the load call.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>邀请规则</h3><p>邀请好友注册，双方各得优惠券一张。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("邀请规则", invite.getTitle().toString());
    }
}
