/*
 * Shows one order in a list row and turns its status into up to three action buttons.
 * onCreateViewHolder inflates the row, and the ViewHolder constructor wires every click listener
 * once. onBindViewHolder hands each BusOrderVo to ViewHolder.bind, which stores it and fills the
 * texts, images and button visibility. The listeners read the stored order when clicked, so the
 * labels set in bind and the handlers chosen on click both switch on the same status values.
 * Cancelling a booking calls the order API off the main thread and announces success on RxBus.
 */
package com.zalsalin.beforemarriage.multitype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.event.CancelOrderEvent;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.circle.PostMomentActivity;
import com.zalsalin.beforemarriage.module.home.CasePayActivity;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.zalsalin.beforemarriage.module.order.OrderDetailActivity;
import com.zalsalin.beforemarriage.module.order.OrderEvaluateActivity;
import com.zalsalin.beforemarriage.module.order.OrderRefundActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.SpannableStringSimplify;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 订单列表项目
 */
public class OrderViewBinder extends ItemViewBinder<BusOrderVo, OrderViewBinder.ViewHolder> {

    /**
     * Inflates the row without attaching it to parent; RecyclerView attaches it itself.
     */
    @NonNull
    @Override
    protected OrderViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Delegates to bind so the holder keeps the current order for its click listeners.
     */
    @Override
    protected void onBindViewHolder(@NonNull OrderViewBinder.ViewHolder holder, @NonNull BusOrderVo order) {
        holder.bind(order);
    }

    /**
     * Holds the row's views and the order bound last; one holder is reused for many orders as the
     * list scrolls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderCode;
        private TextView tvOrderStatus;
        private ImageView ivOrderCommodityImage;
        private View divider5;
        private TextView tvOrderCommodityName;
        private TextView tvOrderCommodityPrice;
        private RoundedImageView ivOrderStoreLogo;
        private TextView tvOrderStoreName;
        private MaterialButton btnOrderAction3;
        private MaterialButton btnOrderAction2;
        /**
         * Set by bind and read by every click listener at click time; it stays null until the
         * first bind.
         */
        private BusOrderVo order;
        private RelativeLayout rl_circle_store_info;
        private MaterialButton btnOrderAction1;

        ViewHolder(View view) {
            super(view);
            divider5 = view.findViewById(R.id.divider5);

            tvOrderCode = view.findViewById(R.id.tv_order_code);
            tvOrderStatus = view.findViewById(R.id.tv_order_status);
            ivOrderCommodityImage = view.findViewById(R.id.iv_order_commodity_image);
            tvOrderCommodityName = view.findViewById(R.id.tv_order_commodity_name);
            tvOrderCommodityPrice = view.findViewById(R.id.tv_order_commodity_price);
            ivOrderStoreLogo = view.findViewById(R.id.iv_order_store_logo);
            tvOrderStoreName = view.findViewById(R.id.tv_order_store_name);
            rl_circle_store_info = view.findViewById(R.id.rl_circle_store_info);
            // Tapping the store block opens the store page for the bound order's company id.
            rl_circle_store_info.setOnClickListener(v -> StoreDetailActivity.start(v.getContext(), order.getCompanyId()));

            btnOrderAction3 = view.findViewById(R.id.btn_order_action3);
            btnOrderAction2 = view.findViewById(R.id.btn_order_action2);
            btnOrderAction1 = view.findViewById(R.id.btn_order_action1);

            // A tap anywhere else on the row opens the order detail for the bound order number.
            view.setOnClickListener(v -> OrderDetailActivity.start(v.getContext(), order.getOrderNo()));

            // 取消订单 or 退款
            btnOrderAction1.setOnClickListener(v -> {
                // Action 1 means cancel for status 0 and refund for status 1, matching the labels
                // bind sets; for any other status a click does nothing.
                final Context context = view.getContext();
                switch (order.getOrderStatus()) {
                    case 0: // 已预订
                        // The negative button has no listener, so it only dismisses the dialog;
                        // only the positive button sends the cancel request.
                        new AlertDialog.Builder(context).setTitle("取消预订").setMessage("确认取消预订？")
                                .setNegativeButton("取消", null).setPositiveButton("确认", (dialog, which) -> { // 确认取消预订
                            // 取消预订
                            final String orderNo = order.getOrderNo();
                            // The order number is copied into a local before the request, so the
                            // callbacks still report the order that was cancelled even if this
                            // holder is rebound in the meantime. The request runs on the io
                            // scheduler and its callbacks run on the main thread, where the
                            // loading view and the toast can touch the UI.
                            ApiProvider.getOrderApi().cancelOrderUsingPUT(orderNo)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver<Object>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // Loading is shown only when the dialog's context is a
                                            // BaseActivity; the same check guards hideLoading in
                                            // both outcomes, so show and hide stay paired.
                                            if (context instanceof BaseActivity) {
                                                ((BaseActivity) context).showLoading("取消中");
                                            }
                                        }

                                        @Override
                                        public void onSuccess(Object o) {
                                            if (context instanceof BaseActivity) {
                                                ((BaseActivity) context).hideLoading();
                                            }
                                            Toaster.show("取消成功");
                                            // Posts the cancelled order number on RxBus so other
                                            // parts of the app can react; this holder does not
                                            // change its own row.
                                            RxBus.post(new CancelOrderEvent(orderNo));
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (context instanceof BaseActivity) {
                                                ((BaseActivity) context).hideLoading();
                                            }
                                            // On failure the error goes to ErrorHandlers with the
                                            // same context, after the loading view is hidden.
                                            ErrorHandlers.handlerError(context, e);
                                        }
                                    });
                        }).show();
                        break;
                    case 1: // 已付款
                        // 退款
                        OrderRefundActivity.start(context, order.getOrderNo());
                        break;
                    default:
                }
            });

            // 评论
            btnOrderAction2.setOnClickListener(v -> {
                // Action 2 opens the evaluation screen for statuses 1 and 4, the only statuses for
                // which bind can show this button.
                final int orderStatus = order.getOrderStatus();
                switch (orderStatus) {
                    case 1:
                    case 4:
                        OrderEvaluateActivity.start(v.getContext(), order.getOrderNo());
                        break;
                }
            });

            // 去支付 or 发圈
            btnOrderAction3.setOnClickListener(v -> {
                // Action 3 goes to payment for status 0, passing the price formatted the same way
                // as in the row, and goes to posting a moment for statuses 1 and 4.
                final int orderStatus = order.getOrderStatus();
                switch (orderStatus) {
                    case 0: // 已预订
                        // 去支付
                        CasePayActivity.start(view.getContext(), order.getOrderNo(),
                                StringFormatUtils.formatMoney(order.getOrderPrice()));
                        break;
                    case 1:
                    case 4:
                        // 发圈
                        PostMomentActivity.start(v.getContext(), order.getOrderNo());
                        break;
                }
            });
        }

        /**
         * Fills the row from the order and picks which action buttons show. Each listed status
         * branch sets all three buttons and the divider explicitly, because a recycled holder
         * keeps whatever the previous order left. The price reads as a plain prefix followed by
         * the ¥ sign and the formatted amount, each appended in one color at 1.16 times the size.
         */
        void bind(BusOrderVo order) {
            // Stored first so the click listeners set up in the constructor act on this order.
            this.order = order;

            // 订单编号
            tvOrderCode.setText(String.format("订单编号：%s", order.getOrderNo()));

            // 订单状态
            tvOrderStatus.setText(order.getOrderStatusString());

            // 商品名称
            tvOrderCommodityName.setText(order.getProductName());

            // 商品图片
            ImageLoader.load(order.getProductLogo(), ivOrderCommodityImage);

            // 商品预定价
            tvOrderCommodityPrice.setText(new SpannableStringSimplify("预订价 ")
                    .appendWithColorScale("¥", 0xffee0000, 1.16f)
                    .appendWithColorScale(StringFormatUtils.formatMoney(order.getOrderPrice()), 0xffee0000,
                            1.16f));

            // 公司Logo
            ImageLoader.load(order.getCompanyLogo(), ivOrderStoreLogo);

            // 公司名字
            tvOrderStoreName.setText(order.getCompanyName());

            // 按订单状态设置操作按钮
            switch (order.getOrderStatus()) {
                // Booked: cancel and pay are shown, and comment is hidden.
                case 0: // 已预定
                    divider5.setVisibility(View.VISIBLE);

                    btnOrderAction1.setVisibility(View.VISIBLE);
                    btnOrderAction3.setVisibility(View.VISIBLE);
                    btnOrderAction2.setVisibility(View.GONE);

                    btnOrderAction1.setText("取消预订");
                    btnOrderAction3.setText("去支付");
                    break;
                // Paid: refund, comment and post are all shown.
                case 1: // 已付款
                    divider5.setVisibility(View.VISIBLE);

                    btnOrderAction1.setVisibility(View.VISIBLE);
                    btnOrderAction1.setText("退款");

                    btnOrderAction2.setVisibility(View.VISIBLE);
                    btnOrderAction2.setText("评论");

                    btnOrderAction3.setVisibility(View.VISIBLE);
                    btnOrderAction3.setText("发圈");
                    break;
                // Status 4 hides action 1 and shows comment or post only while that step is still
                // undone. For example, an order that is commented but not posted keeps only the
                // post button. With both steps done, the divider turns invisible but keeps its
                // space.
                case 4:
                    btnOrderAction1.setVisibility(View.GONE);
                    if (order.isCommented()) { // 订单已评论
                        btnOrderAction2.setVisibility(View.GONE);
                    } else { // 订单未评论
                        btnOrderAction2.setVisibility(View.VISIBLE);
                        btnOrderAction2.setText("评论");
                    }
                    if (order.isMomented()) { // 订单已发圈
                        btnOrderAction3.setVisibility(View.GONE);
                    } else { // 订单未发圈
                        btnOrderAction3.setVisibility(View.VISIBLE);
                        btnOrderAction3.setText("发圈");
                    }
                    if (order.isCommented() && order.isMomented()) {
                        divider5.setVisibility(View.INVISIBLE);
                    } else {
                        divider5.setVisibility(View.VISIBLE);
                    }
                    break;
                // These statuses offer no action: all three buttons are gone and the divider is
                // invisible.
                case 5:
                case 80:
                case 81:
                case 82:
                case 83:
                    btnOrderAction1.setVisibility(View.GONE);
                    btnOrderAction2.setVisibility(View.GONE);
                    btnOrderAction3.setVisibility(View.GONE);
                    divider5.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
