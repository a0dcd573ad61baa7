/*
 * Lists the user's coupons page by page through RecyclerFragment and reads companyId from its host
 * activity. When a company id is set, the list is also filtered by that company, and tapping a row
 * returns the coupon to the caller.
 */
package com.zalsalin.beforemarriage.module.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.base.RecyclerFragment;
import com.zalsalin.beforemarriage.common.OnRecyclerItemClickListener;
import com.zalsalin.beforemarriage.multitype.MineCoupon;
import com.zalsalin.beforemarriage.multitype.MineCouponViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.Single;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MineCouponFragment extends RecyclerFragment {

    public MineCouponActivity couponActivity;

    @Override
    protected void onCreateView(@NonNull MultiTypeAdapter adapter) {
        adapter.register(MineCoupon.class, new MineCouponViewBinder());

        // The cast means this fragment can only be hosted by MineCouponActivity; onLoadData relies
        // on this field being set here.
        couponActivity = (MineCouponActivity) requireActivity();
        if (couponActivity.companyId != -1) {
            getRecyclerView().addOnItemTouchListener(new OnRecyclerItemClickListener(requireContext()) {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the fragment's item list. The coupon goes back in the
                    // "data" extra with RESULT_OK, and the host then closes.
                    MineCoupon coupon = (MineCoupon) getItems().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("data", coupon);
                    couponActivity.setResult(Activity.RESULT_OK, intent);
                    couponActivity.finish();
                }
            });
        }
    }

    @Override
    protected Single<? extends List<?>> onLoadData(int page, int pageSize) {
        // -1 becomes null, so no company id is sent; 42 becomes "42".
        String companyId = couponActivity.companyId != -1 ? String.valueOf(couponActivity.companyId) : null;
        return ApiProvider
                .getCouponApi()
                .myCoupons("0", companyId, page, pageSize);
    }
}
