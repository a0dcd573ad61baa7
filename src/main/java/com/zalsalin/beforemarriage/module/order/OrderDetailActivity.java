/*
 * Shows one order and lets the user act on it according to its status. onCreate binds the views,
 * reads the order number from the launching Intent, starts loadData and subscribes to RxBus events
 * from the pay, refund, evaluate and moment screens. Each event patches the cached order's status
 * or flags and redraws it through showData instead of refetching. showData maps the numeric status
 * to the visible time lines, refund rows and buttons, and the button listeners in initView read
 * the same status at click time to pick the action, so labels and actions must stay in step.
 */
package com.zalsalin.beforemarriage.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.event.CancelOrderEvent;
import com.zalsalin.beforemarriage.event.EvaluateOrderEvent;
import com.zalsalin.beforemarriage.event.OrderPayEvent;
import com.zalsalin.beforemarriage.event.OrderRefundEvent;
import com.zalsalin.beforemarriage.event.PostMomentEvent;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.circle.PostMomentActivity;
import com.zalsalin.beforemarriage.module.home.CaseDetailsActivity;
import com.zalsalin.beforemarriage.module.home.CasePayActivity;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.SpannableStringSimplify;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends ToolbarActivity {
    /**
     * Extra key under which start passes the order number and onCreate reads it back.
     */
    private static final String KEY_ID = "id";

    /**
     * Order number from the launching Intent; it is used both to request the detail and to filter
     * bus events down to this order.
     */
    private String orderNo;

    /**
     * Last order received by loadData, then patched in place by the bus subscriptions; showData
     * and the click listeners read it, and it stays null until the first successful load.
     */
    BusOrderVo order;

    /**
     * 启动订单详情界面
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(KEY_ID, orderNo);
        context.startActivity(intent);
    }

    /**
     * Store row; tapping it opens the store page for order.getCompanyId().
     */
    private RelativeLayout rl_circle_store_info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, because it looks up views in this layout.
        setContentView(R.layout.activity_order_detail);
        setStatusContent(R.id.status_content);
        initView();

        // Read before loadData and before the filters below, which call orderNo.equals on each
        // event's orderNo, so it must be non-null.
        orderNo = getIntent().getStringExtra(KEY_ID);

        loadData();

        // Posted after a moment is published for an order. Here it sets status 4 and the moment
        // flag to 1, so showData hides the 发圈 button without a new request.
        RxBus.flowable(PostMomentEvent.class)
                .filter(postMomentEvent -> orderNo.equals(postMomentEvent.orderNo))
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(postMomentEvent -> {
                    order.setOrderStatus(4);
                    order.setAsMoment(1);
                    showData(order);
                });

        // Same pattern for a submitted evaluation: status 4 and comment flag 1, so the 评论 button
        // disappears.
        RxBus.flowable(EvaluateOrderEvent.class)
                .filter(evaluateOrderEvent -> orderNo.equals(evaluateOrderEvent.orderNo))
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(evaluateOrderEvent -> {
                    order.setOrderStatus(4);
                    order.setAsComment(1);
                    showData(order);
                });

        // A refund request moves the order to status 80, which showData renders with no action
        // buttons.
        RxBus.flowable(OrderRefundEvent.class)
                .filter(orderRefundEvent -> orderNo.equals(orderRefundEvent.orderNo))
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(orderRefundEvent -> {
                    order.setOrderStatus(80);
                    showData(order);
                });

        // After payment the order moves to status 1, so the buttons switch to 退款, 评论 and 发圈.
        // untilDestroyScope ends each of these subscriptions when the activity is destroyed.
        RxBus.flowable(OrderPayEvent.class)
                .filter(orderPayEvent -> orderNo.equals(orderPayEvent.orderNo))
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(orderPayEvent -> {
                    order.setOrderStatus(1);
                    showData(order);
                });

    }

    /**
     * Requests the detail on the io scheduler and handles the result on the main thread; the
     * status layout shows loading on subscribe, then either the content or the error layout.
     */
    private void loadData() {
        ApiProvider.getOrderApi()
                .getOrderDetailUsingGET(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new SingleObserver<BusOrderVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getStatusLayoutManager().showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(BusOrderVo busOrderVo) {
                        // Cached before showData so later clicks and bus events work on this same
                        // object.
                        order = busOrderVo;
                        getStatusLayoutManager().showSuccessLayout();
                        showData(busOrderVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getStatusLayoutManager().showErrorLayout();
                        ErrorHandlers.handlerError(OrderDetailActivity.this, e);
                    }
                });
    }

    /**
     * Fills the header, product and store rows, then the switch sets the status-dependent views.
     * Most cases set every visibility explicitly because showData runs again on the same views
     * after bus events, and a view left untouched keeps its state from the previous status.
     */
    private void showData(BusOrderVo order) {
        tvOrderCode.setText(String.format("订单编号：%s", order.getOrderNo()));
        tvOrderStatus.setText(order.getOrderStatusString());

        tvOrderCommodityName.setText(order.getProductName());
        ImageLoader.load(order.getProductLogo(), ivOrderCommodityImage);
        // Builds "预订价 ¥<amount>" where the currency sign and the amount are red and scaled 1.16
        // times; the amount text comes from StringFormatUtils.formatMoney.
        tvOrderCommodityPrice.setText(new SpannableStringSimplify("预订价 ")
                .appendWithColorScale("¥", 0xffee0000, 1.16f)
                .appendWithColorScale(StringFormatUtils.formatMoney(order.getOrderPrice()), 0xffee0000, 1.16f));

        ImageLoader.load(order.getCompanyLogo(), ivOrderStoreLogo);
        tvOrderStoreName.setText(order.getCompanyName());

        // substring(0, 16) keeps only the first 16 characters of the server time string, so that
        // string must have at least 16 characters.
        tvOrderCreateTime.setText(String.format("下单时间：%s", order.getOrderPlaceTime().substring(0, 16)));
        // Cases 0 and 1 always show the action bar, and case 4 shows it only while something is
        // left to do; the other listed statuses hide it. Statuses not listed fall to default and
        // keep whatever the views showed before.
        switch (order.getOrderStatus()) {
            // 待付款
            case 0:
                // Pending payment: action1 cancels and action3 goes to payment, matching the
                // listeners in initView; action2 is hidden.
                clActions.setVisibility(View.VISIBLE);

                tvOrderPayTime.setVisibility(View.GONE);

                btnOrderAction1.setVisibility(View.VISIBLE);
                btnOrderAction3.setVisibility(View.VISIBLE);
                btnOrderAction2.setVisibility(View.GONE);

                tvOrderRefundFailReason.setVisibility(View.GONE);

                tvOrderCreateTime.setVisibility(View.VISIBLE);
                groupOrderRefundMoney.setVisibility(View.GONE);
                ivBgOrderDetail.setImageResource(R.drawable.icon_order_detail_top_bg);
                btnOrderAction1.setText("取消预订");
                btnOrderAction3.setText("去支付");
                break;
            // 服务提供中、已支付
            case 1:
                // Paid: all three buttons show, and their listeners route status 1 to refund,
                // evaluation and moment posting.
                clActions.setVisibility(View.VISIBLE);

                tvOrderCreateTime.setVisibility(View.VISIBLE);

                tvOrderPayTime.setVisibility(View.VISIBLE);
                if (order.getOrderPayTime() != null) {
                    tvOrderPayTime.setText(String.format("付款时间：%s", order.getOrderPayTime().substring(0, 16)));
                }

                tvOrderRefundFailReason.setVisibility(View.GONE);
                groupOrderRefundMoney.setVisibility(View.GONE);
                ivBgOrderDetail.setImageResource(R.drawable.icon_order_detail_top_bg);

                btnOrderAction1.setVisibility(View.VISIBLE);
                btnOrderAction1.setText("退款");

                btnOrderAction2.setVisibility(View.VISIBLE);
                btnOrderAction2.setText("评论");

                btnOrderAction3.setVisibility(View.VISIBLE);
                btnOrderAction3.setText("发圈");
                break;
            // 已完成
            case 4:
                tvOrderCreateTime.setVisibility(View.VISIBLE);

                tvOrderPayTime.setVisibility(View.VISIBLE);
                // The pay time is null for an order paid after this screen loaded; the line is
                // then made visible without new text being set.
                if (order.getOrderPayTime() != null) {
                    tvOrderPayTime.setText(String.format("付款时间：%s", order.getOrderPayTime().substring(0, 16)));
                }

                tvOrderRefundFailReason.setVisibility(View.GONE);

                ivBgOrderDetail.setImageResource(R.drawable.icon_order_detail_top_bg);
                groupOrderRefundMoney.setVisibility(View.GONE);
                //评论与发圈均完成
                if (order.isCommented() && order.isMomented()) {
                    clActions.setVisibility(View.GONE);
                } else {
                    clActions.setVisibility(View.VISIBLE);
                    btnOrderAction1.setVisibility(View.GONE);

                    if (order.isCommented()) {
                        //已评论
                        btnOrderAction2.setVisibility(View.GONE);
                    } else {
                        //未评论
                        btnOrderAction2.setVisibility(View.VISIBLE);

                        btnOrderAction2.setText("评论");
                    }

                    if (order.isMomented()) {
                        //已发圈
                        btnOrderAction3.setVisibility(View.GONE);
                    } else {
                        //未发圈
                        btnOrderAction3.setVisibility(View.VISIBLE);

                        btnOrderAction3.setText("发圈");
                    }
                }
                break;
            // Status 80 is the value an OrderRefundEvent sets; the pay time stays visible and all
            // actions are hidden.
            case 80:
                tvOrderPayTime.setVisibility(View.VISIBLE);
                tvOrderPayTime.setText(String.format("付款时间：%s", order.getOrderPayTime().substring(0, 16)));

                tvOrderRefundFailReason.setVisibility(View.GONE);

                tvOrderCreateTime.setVisibility(View.VISIBLE);

                groupOrderRefundMoney.setVisibility(View.GONE);
                ivBgOrderDetail.setImageResource(R.drawable.icon_order_detail_top_bg);
                clActions.setVisibility(View.GONE);
                break;

            // 未付款已过期
            case 5:
                // Unpaid and expired: only the creation time remains, with no payment line and no
                // actions.
                tvOrderCreateTime.setVisibility(View.VISIBLE);

                tvOrderPayTime.setVisibility(View.GONE);

                tvOrderRefundFailReason.setVisibility(View.GONE);
                ivBgOrderDetail.setImageResource(R.drawable.icon_order_detail_top_bg);
                groupOrderRefundMoney.setVisibility(View.GONE);

                clActions.setVisibility(View.GONE);
                break;

            // Status 81 touches only the action bar; every other view keeps what the earlier
            // layout set.
            case 81:
                clActions.setVisibility(View.GONE);
                break;

            // Status 82 shows the pay time together with the text from getRefundFailReason, and no
            // actions.
            case 82:
                tvOrderCreateTime.setVisibility(View.VISIBLE);
                tvOrderPayTime.setVisibility(View.VISIBLE);

                tvOrderPayTime.setText(String.format("付款时间：%s", order.getOrderPayTime().substring(0, 16)));
                groupOrderRefundMoney.setVisibility(View.GONE);
                ivBgOrderDetail.setImageResource(R.drawable.icon_order_detail_top_bg);

                tvOrderRefundFailReason.setVisibility(View.VISIBLE);
                tvOrderRefundFailReason.setText(order.getRefundFailReason());
                clActions.setVisibility(View.GONE);
                break;
            // 已退款
            case 83:
                // Refunded: the creation time is hidden, the pay-time line shows the refund time,
                // and the refund-amount group shows the amount formatted by formatMoney.
                tvOrderCreateTime.setVisibility(View.GONE);
                tvOrderPayTime.setVisibility(View.VISIBLE);

                ivBgOrderDetail.setImageResource(R.drawable.icon_order_detail_top_bg);
                groupOrderRefundMoney.setVisibility(View.VISIBLE);
                tvRefundMoney.setText(String.format("已退款金额    ¥%s", StringFormatUtils.formatMoney(order.getRefundMoney())));
                tvOrderPayTime.setText(String.format("退款时间：%s", order.getRefundSucessTime().substring(0, 16)));

                clActions.setVisibility(View.GONE);
                break;

            default:
        }
    }

    /**
     * Binds all views and installs the click listeners; the listeners read order at click time, so
     * they depend on loadData having succeeded first.
     */
    private void initView() {
        ivBgOrderDetail = findViewById(R.id.iv_bg_order_detail);
        rl_circle_store_info = findViewById(R.id.rl_circle_store_info);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderRefundFailReason = findViewById(R.id.tv_order_refund_fail_reason);
        ivOrderCommodityImage = findViewById(R.id.iv_order_commodity_image);
        tvOrderCommodityName = findViewById(R.id.tv_order_commodity_name);
        tvOrderCommodityPrice = findViewById(R.id.tv_order_commodity_price);
        ivOrderStoreLogo = findViewById(R.id.iv_order_store_logo);
        tvOrderStoreName = findViewById(R.id.tv_order_store_name);
        tvOrderCode = findViewById(R.id.tv_order_code);
        tvOrderCreateTime = findViewById(R.id.tv_order_create_time);
        tvOrderPayTime = findViewById(R.id.tv_order_pay_time);
        btnOrderAction3 = findViewById(R.id.btn_order_action3);
        btnOrderAction2 = findViewById(R.id.btn_order_action2);
        btnOrderAction1 = findViewById(R.id.btn_order_action1);
        clActions = findViewById(R.id.cl_actions);
        tvRefundMoney = findViewById(R.id.tv_refund_money);
        groupOrderRefundMoney = findViewById(R.id.group_order_refund_money);

        // Opens the store detail for the order's company id.
        rl_circle_store_info.setOnClickListener((v)
                ->
                StoreDetailActivity.start(OrderDetailActivity.this, order.getCompanyId())
        );

        // Opens the product's case detail; the product id becomes a string by concatenation with
        // "".
        findViewById(R.id.cl_product).setOnClickListener(v -> CaseDetailsActivity.start(OrderDetailActivity.this, order.getProductId() + ""));


        // The meaning of action1 depends on status: 0 asks for confirmation and then cancels, 1
        // opens the refund screen, and other statuses do nothing, matching the button being hidden
        // there.
        btnOrderAction1.setOnClickListener(v -> {
            switch (order.getOrderStatus()) {
                // 【待支付】 取消订单
                case 0:
                    new AlertDialog.Builder(this)
                            .setTitle("取消预订")
                            .setMessage("确认取消预订？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", (dialog, which) -> {
                                // The cancellation runs on io and reports back on the main thread,
                                // with a loading dialog shown while it is in flight.
                                ApiProvider.getOrderApi()
                                        .cancelOrderUsingPUT(order.getOrderNo())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .as(untilDestroyScope())
                                        .subscribe(new SingleObserver<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                showLoading("取消中");
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                Toaster.show("取消成功");
                                                // Posting CancelOrderEvent with the order number
                                                // lets other subscribers update before this screen
                                                // finishes.
                                                RxBus.post(new CancelOrderEvent(order.getOrderNo()));
                                                hideLoading();
                                                finish();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hideLoading();
                                                ErrorHandlers.handlerError(OrderDetailActivity.this, e);
                                            }
                                        });

                            })
                            .show();

                    break;
                // 【服务中已支付】 退款
                case 1:
                    OrderRefundActivity.start(OrderDetailActivity.this, order.getOrderNo());
                    break;
                default:
                    break;
            }
        });

        // Action2 opens the evaluation screen for statuses 1 and 4; its result comes back as the
        // EvaluateOrderEvent handled in onCreate.
        btnOrderAction2.setOnClickListener(v -> {
            switch (order.getOrderStatus()) {
                // 【服务中已支付】或 【已完成】 评论
                case 1:
                case 4:
                    OrderEvaluateActivity.start(OrderDetailActivity.this, order.getOrderNo());
                    break;
                default:
                    break;
            }
        });

        // Action3 opens payment for status 0, passing the formatted price, and opens moment
        // posting for statuses 1 and 4, which reports back through PostMomentEvent.
        btnOrderAction3.setOnClickListener(v -> {
            switch (order.getOrderStatus()) {
                // 【待支付】 去支付
                case 0:
                    CasePayActivity.start(OrderDetailActivity.this, orderNo, StringFormatUtils.formatMoney(order.getOrderPrice()));
                    break;
                // 【服务中已支付】或 【已完成】 发圈
                case 1:
                case 4:
                    PostMomentActivity.start(v.getContext(), orderNo);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * View fields bound in initView; showData writes to all of them.
     */
    private ImageView ivBgOrderDetail;

    private TextView tvOrderStatus;
    private TextView tvOrderRefundFailReason;
    private ImageView ivOrderCommodityImage;
    private TextView tvOrderCommodityName;
    private TextView tvOrderCommodityPrice;
    private ImageView ivOrderStoreLogo;
    private TextView tvOrderStoreName;
    private TextView tvOrderCode;
    private TextView tvOrderCreateTime;
    private TextView tvOrderPayTime;
    private MaterialButton btnOrderAction1;
    private ConstraintLayout clActions;
    private MaterialButton btnOrderAction2;
    private MaterialButton btnOrderAction3;
    private TextView tvRefundMoney;
    private Group groupOrderRefundMoney;
}
