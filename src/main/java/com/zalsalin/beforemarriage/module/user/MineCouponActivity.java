/*
 * Hosts MineCouponFragment to list the user's coupons. When opened with a company id through
 * start(Activity, long), it acts as a picker whose result is the chosen coupon.
 */
package com.zalsalin.beforemarriage.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;

public class MineCouponActivity extends ToolbarActivity {

    /**
     * -1 means no company was given; the fragment reads this value to decide on picker mode and on
     * the query filter.
     */
    public long companyId = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineCouponActivity.class));
    }

    public static void start(Activity activity, long companyId) {
        Intent intent = new Intent(activity, MineCouponActivity.class);
        intent.putExtra("companyId", companyId);
        // Request code 100 is the code the caller sees in its result callback.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);

        companyId = getIntent().getLongExtra("companyId", -1);

        setTitle("我的优惠券");

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, new MineCouponFragment())
                    .commit();
        }
    }

}
