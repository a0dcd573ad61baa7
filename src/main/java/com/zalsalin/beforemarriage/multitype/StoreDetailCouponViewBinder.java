/*
 * Renders a CompanyCouponVo as a coupon row that shows its discount amount and name, and claims
 * the coupon when the row is tapped. The click shows the host BaseActivity's loading indicator and
 * calls the coupon API's addCoupon on an IO thread. The result is handled on the main thread,
 * where onNext hides the indicator and shows a success toast.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.entity.CompanyCouponVo;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.ItemViewBinder;

public class StoreDetailCouponViewBinder
  extends ItemViewBinder<CompanyCouponVo, StoreDetailCouponViewBinder.ViewHolder> {
        /**
         * The host screen that the click handler uses to show and hide the loading indicator.
         */
        private BaseActivity baseActivity;
public  StoreDetailCouponViewBinder(BaseActivity baseActivity){
    this.baseActivity = baseActivity;
}
  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_store_detail_coupon, parent, false);
    return new ViewHolder(root);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
                                            @NonNull final CompanyCouponVo storeDetailCoupon) {
    String discountmoney= storeDetailCoupon.getDiscountmoney();
    // Stays empty when parsing fails, which leaves the price text blank.
    String disMoney="";
    try {
      // Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
      // on null; both are caught. For example, "50" becomes "¥50.00".
      double db =Double.valueOf(discountmoney);
        disMoney = String.format("¥%.2f", db);
    }catch (Exception e){
        e.printStackTrace();
    }
    holder.tvStoreDetailsCouponItemPrice.setText(disMoney);
    holder.tvStoreDetailsCouponItemTip.setText(storeDetailCoupon.getDiscountname());

        // A new listener is set on each bind, replacing the one from the row's previous coupon,
        // and it captures this coupon.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.showLoading("");
                // Passes the coupon id and a fixed source label. subscribeOn runs the request on
                // the IO scheduler, and observeOn delivers callbacks on the main thread, where the
                // UI calls are allowed.
                ApiProvider.getCouponApi().addCoupon(storeDetailCoupon.getCouponid(),"来源于App")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<String>(holder.itemView.getContext()) {

                            @Override
                            public void onNext(String s) {
                              baseActivity.hideLoading();

                                Toaster.show("领取成功");
                            }
                        });


            }
        });
  }




    static class ViewHolder extends RecyclerView.ViewHolder {
       private TextView tvStoreDetailsCouponItemPrice,tvStoreDetailsCouponItemTip;

        ViewHolder(View itemView) {
        super(itemView);
          tvStoreDetailsCouponItemPrice=itemView.findViewById(R.id.tv_store_details_coupon_item_price);
          tvStoreDetailsCouponItemTip=itemView.findViewById(R.id.tv_store_details_coupon_item_tip);
        }

  }
}
