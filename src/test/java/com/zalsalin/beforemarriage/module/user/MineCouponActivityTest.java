/*
 * Robolectric test of the coupon screen for a new user who has claimed coupons 1 and 3 through the
 * coupon API. It checks the listed coupons, then starts the screen as a picker with a companyId
 * extra. It taps the first choice and checks the coupon returned as the result.
 */
package com.zalsalin.beforemarriage.module.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.multitype.MineCoupon;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineCouponActivityTest extends UserCase {

    @Test
    public void myCouponsListTheClaimedOnesAndOneIsPickedForAnOrder() throws Exception {
        newUser();
        ApiProvider.getCouponApi().addCoupon("1", "来源于App").blockingFirst();
        ApiProvider.getCouponApi().addCoupon("3", "来源于App").blockingFirst();
        MineCouponActivity coupons = open(userTab(), R.id.ll_mine_fun_coupon, MineCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_fragment_list);
        // row waits until at least two coupons are shown, so reading row 0 through getChildAt is
        // also safe.
        View second = row(list, 1);
        assertEquals("梨城婚纱摄影馆", text(list.getChildAt(0), R.id.tv_mine_coupon_title));
        assertEquals("¥200.00", text(list.getChildAt(0), R.id.tv_mine_coupon_price));
        assertEquals("策划立减300", text(second, R.id.tv_mine_coupon_price_tip));

        // CaseOrderActivity opens it for the product's company, for result 100
        Intent pick = new Intent(context, MineCouponActivity.class).putExtra("companyId", 2L);
        // With companyId 2 the first choice is 策划立减300, which is the second row of the list opened
        // from the user tab.
        MineCouponActivity picker = start(MineCouponActivity.class, pick);
        RecyclerView choices = picker.findViewById(R.id.rv_fragment_list);
        tap(choices, row(choices, 0));
        // A pick finishes the screen at once with RESULT_OK, so no wait is needed.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen coupon travels as a Parcelable under the data extra.
        MineCoupon coupon = shadowOf(picker).getResultIntent().getParcelableExtra("data");
        assertEquals("策划立减300", coupon.getCouponsVo().getDiscountname());
    }
}
