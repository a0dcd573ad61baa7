/*
 * Builds a confirm-order screen from the BusProductVo passed in by start(). initView reads it and
 * fills the image, names, phone, price and total, then onCreate asks for the user's coupons for
 * the product's company and enables the coupon row only if any exist. A coupon chosen on
 * MineCouponActivity arrives in onActivityResult, is kept in coupon and lowers the shown total.
 * Submitting places the order with the product id, the coupon id if one was chosen and the trimmed
 * message, then opens CasePayActivity with the order number and amount, finishes and posts a
 * NewOrderEvent.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseSingleObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.entity.BusProductVo;
import com.zalsalin.beforemarriage.event.NewOrderEvent;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.user.MineCouponActivity;
import com.zalsalin.beforemarriage.multitype.MineCoupon;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.StringFormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public class CaseOrderActivity extends ToolbarActivity implements View.OnClickListener {

    private RoundedImageView mRivOrderImage;
    private TextView mTvOrderTitle;
    private TextView mTvOrderShop;
    private TextView mTvOrderPhone;
    private TextView mTvOrderPrice;
    private TextView mTvOrderPay;
    private EditText mTvOrderMessage;
    private TextView mTvOrderMoney;
    private TextView mTvOrderSubmit;
    private BusProductVo mProduct;


    /**
     * Extra key shared by start() and initView for the product parcel.
     */
    private static final String BUSORDER = "bus_productVo";

    public static void start(Context context, @NonNull BusProductVo busProductVo) {
        Intent intent = new Intent(context, CaseOrderActivity.class);
        intent.putExtra(BUSORDER, busProductVo);
        context.startActivity(intent);
    }

    /**
     * Null until a coupon comes back through onActivityResult; while it is null the order is
     * placed without a coupon and paid at the full booking price.
     */
    public MineCoupon coupon;

    private TextView tvCoupon;
    private View iconCoupon;
    public View llCoupon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_order);

        // initView has to run before the coupon request, since it sets mProduct, whose company id
        // both the request and the coupon row use.
        initView();
        setTitle("确认订单");

        ApiProvider.getCouponApi().myCoupons("0", String.valueOf(mProduct.getCompanyId()), 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(busMyCouponDetails -> {
                    // Only whether the list is empty matters: a non-empty list enables the row and
                    // its text and shows the arrow icon, an empty one leaves the row disabled as
                    // initView set it, and a failure goes to ErrorHandlers.
                    if (!busMyCouponDetails.isEmpty()) {

                        llCoupon.setEnabled(true);
                        tvCoupon.setEnabled(true);

                        tvCoupon.setText("选择优惠券");

                        iconCoupon.setVisibility(View.VISIBLE);
                    }

                }, e -> ErrorHandlers.handlerError(this, e));

        // The listener is attached either way, but a disabled row does not fire clicks, so the
        // coupon screen opens only after coupons were found.
        llCoupon.setOnClickListener(v -> {
            MineCouponActivity.start(this, mProduct.getCompanyId());
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 100 is the only one handled; the "data" extra carries the chosen
                // MineCoupon, whose discount money is a decimal string parsed as a double.
                case 100:
                    coupon = data.getParcelableExtra("data");
                    double price = Double.parseDouble(coupon.getCouponsVo().getDiscountmoney());

                    tvCoupon.setText("-¥" + StringFormatUtils.formatMoney(price));

                    // The total is the booking price minus the discount. For example, 1000.00 -
                    // 200 gives 800.00; a discount above the price gives 0.00.
                    mTvOrderMoney.setText(String.format("总计金额    ¥%s", StringFormatUtils.formatMoney(mProduct.getPriceBook().subtract
                            (BigDecimal.valueOf(price)).max(BigDecimal.ZERO))));
                    break;

            }
        }
    }

    private void initView() {
        llCoupon = findViewById(R.id.ll_coupon);
        // Stays disabled until the coupon request finds at least one coupon.
        llCoupon.setEnabled(false);
        tvCoupon = findViewById(R.id.tv_coupon);
        iconCoupon = findViewById(R.id.icon_coupon);
        mRivOrderImage = findViewById(R.id.riv_order_image);
        mTvOrderTitle = findViewById(R.id.tv_order_title);
        mTvOrderShop = findViewById(R.id.tv_order_shop);
        mTvOrderPhone = findViewById(R.id.tv_order_phone);
        mTvOrderPrice = findViewById(R.id.tv_order_price);
        mTvOrderPay = findViewById(R.id.tv_order_pay);
        mTvOrderMessage = findViewById(R.id.tv_order_message);
        mTvOrderMoney = findViewById(R.id.tv_order_money);
        mTvOrderSubmit = findViewById(R.id.tv_order_submit);
        mTvOrderSubmit.setOnClickListener(this);
        // The product must be present in the intent, since every field shown below and the order
        // request read from it.
        mProduct = getIntent().getParcelableExtra(BUSORDER);
        ImageLoader.load(mProduct.getImgCover(), mRivOrderImage);
        mTvOrderTitle.setText(mProduct.getProductName());
        mTvOrderShop.setText(mProduct.getCompanyName());
        mTvOrderPhone.setText(mProduct.getCompanyTels());
        mTvOrderPrice.setText(String.format("¥%s", StringFormatUtils.formatMoney(mProduct.getPriceBook())));
        mTvOrderPay.setText("线上支付");
        // Starts at the full booking price; onActivityResult replaces it once a coupon is chosen.
        mTvOrderMoney.setText(String.format("总计金额    ¥%s", StringFormatUtils.formatMoney(mProduct.getPriceBook())));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_submit:

                showLoading();
                // Sends a null coupon id when none was picked, otherwise the coupon's id as a
                // Long, along with the message with its outer spaces trimmed.
                ApiProvider.getOrderApi().placeOrderUsingPOST(
                        mProduct.getProductId(),
                        coupon == null ? null : Long.valueOf(coupon.getMyCouponId()),
                        mTvOrderMessage.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(untilDestroyScope())
                        .subscribe(new BaseSingleObserver<BusOrderVo>(CaseOrderActivity.this) {
                            @Override
                            public void onSuccess(BusOrderVo busOrderVo) {
                                super.onSuccess(busOrderVo);

                                // Recomputes the same discounted amount as onActivityResult, e.g.
                                // a booking price of 500 with a 600 discount pays 0.00, so the two
                                // formulas must be kept in step.
                                if (coupon != null) {
                                    double price = Double.parseDouble(coupon.getCouponsVo().getDiscountmoney());
                                    BigDecimal bigDecimal = mProduct.getPriceBook().subtract(BigDecimal.valueOf(price)).max(BigDecimal.ZERO);

                                    CasePayActivity.start(CaseOrderActivity.this, busOrderVo
                                            .getOrderNo(), StringFormatUtils.formatMoney(bigDecimal));
                                } else {
                                    CasePayActivity.start(CaseOrderActivity.this, busOrderVo
                                            .getOrderNo(), StringFormatUtils.formatMoney(mProduct.getPriceBook()));
                                }

                                // The order screen closes once the pay screen has been started,
                                // and NewOrderEvent is posted only after the server has returned
                                // the order.
                                finish();
                                RxBus.post(new NewOrderEvent());
                            }
                        });
                break;

        }
    }
}
