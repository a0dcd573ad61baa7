/*
 * Profile tab that shows the stored user's avatar, name, id and sex, an optional banner ad, and a
 * set of entries that open other screens. onCreateView inflates and wires the views and subscribes
 * to message-count events, and onViewCreated requests the banner. onStart reads the stored user
 * again each time the fragment starts, filling the header on success and showing the logged-out
 * layout on error. Most entries check CheckUserLevelDelegate.isLogin() and send logged-out users
 * to LoginActivity with argument 1. The switch-account dialog removes the push alias, the stored
 * user and the API token before doing the same.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.TransitionManager;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseFragment;
import com.zalsalin.beforemarriage.common.CheckUserLevelDelegate;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.event.MessageCountEvent;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.jpush.ExampleUtil;
import com.zalsalin.beforemarriage.jpush.TagAliasOperatorHelper;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.module.home.HomeFragment;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.widget.IOSAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlMineUserLogout;
    private ImageView ivMineChangeLeft;
    private TextView tvMineId;
    private TextView tvMineName;
    private ImageView ivMineSex;
    private CircleImageView ivMineHeader;
    private ImageView ivAd;
    private ImageView ivMineTopBac;

    private LinearLayout llMineFun1;
    private LinearLayout llMineFun2;
    private LinearLayout llMineFunCollect;
    private LinearLayout llMineFunCoupon;
    private LinearLayout llMineFunStores;
    private LinearLayout llMineFunShare;
    private LinearLayout llMineFunFeedback;
    private LinearLayout llMineFunAboutApp;
    private LinearLayout llMineFunMessage;
    private LinearLayout llMineInviteNewUser;
    private TextView tvMineMessageCount;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_new, container, false);
        initView(view);
        // The cast assumes this fragment is always hosted by HomeActivity. The host's count is
        // read once at creation, a null value skips the first display, and later counts come from
        // the bus subscription below.
        Integer messageCount = ((HomeActivity)getActivity()).messageCount;
        if (messageCount != null) {
            showMessageCount(messageCount);
        }

        // observeOn moves each event to the main thread because showMessageCount works on views.
        // This subscription uses the destroy scope, unlike the stop-scoped requests in
        // onViewCreated and onStart.
        RxBus.flowable(MessageCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new Consumer<MessageCountEvent>() {
                    @Override
                    public void accept(MessageCountEvent event) {
                        showMessageCount(event.messageCount);
                    }
                });

        return view;
    }

    private void showMessageCount(Integer messageCount) {
        tvMineMessageCount.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
        tvMineMessageCount.setText(messageCount <= 99 ? messageCount.toString() : "99");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for banner ads for the city held in HomeFragment.city under the personal-center
        // type key. The request runs on the io scheduler and the result is delivered on the main
        // thread.
        ApiProvider.getConfigApi().getBanner(HomeFragment.city, "TYPE_BANNER_ADVERTISING_PERSONAL_CENTER")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilStopScope())
                .subscribe(new Consumer<List<InfAdvertisementEntity>>() {
                    @Override
                    public void accept(List<InfAdvertisementEntity> list) throws Exception {
                        // Only the first ad is shown. A null or empty list leaves ivAd untouched.
                        if (list != null && list.size() > 0) {
                            showAd(list.get(0));
                        }
                    }
                });

    }

    private void showAd(final InfAdvertisementEntity entity) {
        ImageLoader.load(entity.getAdvertisementimg(), ivAd);
        // The transition must begin before the visibility change so that TransitionManager
        // captures the starting layout of the fragment root and animates the ad appearing.
        TransitionManager.beginDelayedTransition((ViewGroup) getView());
        ivAd.setVisibility(View.VISIBLE);

        ivAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures the final entity, so a click always opens the ad that was
                // loaded. requireContext throws if the fragment is detached at click time.
                entity.jump(requireContext());
            }
        });
    }

    /**
     * Each id must exist in fragment_user_new, because every field looked up here is given a
     * listener or updated later.
     */
    private void initView(View view) {
        ivAd = (ImageView) view.findViewById(R.id.iv_ad);
        ivMineTopBac = (ImageView) view.findViewById(R.id.iv_mine_top_bac);
        rlMineUserLogout = (RelativeLayout) view.findViewById(R.id.rl_mine_user_logout);
        ivMineChangeLeft = (ImageView) view.findViewById(R.id.iv_mine_change_left);
        tvMineId = (TextView) view.findViewById(R.id.tv_mine_id);
        tvMineName = (TextView) view.findViewById(R.id.tv_mine_name);
        ivMineSex = (ImageView) view.findViewById(R.id.iv_mine_sex);
        ivMineHeader = (CircleImageView) view.findViewById(R.id.iv_mine_header);
        llMineFun1 = (LinearLayout) view.findViewById(R.id.ll_mine_fun1);
        llMineFunCollect = (LinearLayout) view.findViewById(R.id.ll_mine_fun_collect);
        llMineFunCoupon = (LinearLayout) view.findViewById(R.id.ll_mine_fun_coupon);
        llMineInviteNewUser = (LinearLayout) view.findViewById(R.id.ll_mine_invite_new_user);
        llMineFunStores = (LinearLayout) view.findViewById(R.id.ll_mine_fun_stores);
        llMineFun2 = (LinearLayout) view.findViewById(R.id.ll_mine_fun2);
        llMineFunShare= (LinearLayout) view.findViewById(R.id.ll_mine_fun_share);
        llMineFunFeedback = (LinearLayout) view.findViewById(R.id.ll_mine_fun_feedback);
        llMineFunAboutApp = (LinearLayout) view.findViewById(R.id.ll_mine_fun_about_app);
        llMineFunMessage= (LinearLayout) view.findViewById(R.id.ll_mine_fun_message);
        tvMineMessageCount = (TextView) view.findViewById(R.id.tv_mine_message_count);

        // Every clickable view uses this fragment as its listener, so onClick tells the clicks
        // apart by view id.
        llMineFunMessage.setOnClickListener(this);
        llMineFunAboutApp.setOnClickListener(this);
        llMineFunAboutApp.setOnClickListener(this);
        llMineFunCollect.setOnClickListener(this);
        llMineFunCoupon.setOnClickListener(this);
        llMineFunFeedback.setOnClickListener(this);
        llMineFunShare.setOnClickListener(this);
        llMineFunStores.setOnClickListener(this);
        rlMineUserLogout.setOnClickListener(this);
        tvMineName.setOnClickListener(this);
        ivMineHeader.setOnClickListener(this);
        llMineInviteNewUser.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The name and the avatar share one case. Every entry except about-app requires a login
        // and otherwise opens LoginActivity with argument 1.
        switch (v.getId()) {
            case R.id.tv_mine_name:
            case R.id.iv_mine_header:
                // A logged-in user tapping the header goes to CustomMadeActivity, and a logged-out
                // user goes to login.
                if (CheckUserLevelDelegate.isLogin()) {
                   CustomMadeActivity.start(getContext());
                } else {
                    LoginActivity.start(getContext(),1);
                }
                break;
            case R.id.rl_mine_user_logout:
                IOSAlertDialog iosAlertDialog = new IOSAlertDialog(getContext());
                // The left button carries out the account switch, and the right button's listener
                // does nothing.
                iosAlertDialog.setMessage("提示\n确认要切换账号吗？").setLeftButton("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //用户登出，注销mobile 别名
                        String mobile = ReactiveUser.read().blockingGet().getMobile();
                        // The mobile is read synchronously before ReactiveUser.delete() runs
                        // below, so the alias can still be found. The request is only sent when
                        // the mobile is non-empty and passes ExampleUtil.isValidTagAndAlias, and
                        // it uses the helper's shared sequence value.
                        if (!TextUtils.isEmpty(mobile) && ExampleUtil.isValidTagAndAlias(mobile)) {
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                            tagAliasBean.alias = mobile;
                            tagAliasBean.isAliasAction = true;
                            TagAliasOperatorHelper.getInstance().handleAction(getContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                        }
                        // The delete is subscribed with no handlers. The header is then reset at
                        // once to the same logged-out layout that onError in onStart shows.
                        ReactiveUser.delete().subscribe();
                        ivMineHeader.setImageResource(R.drawable.icon_head);
                        tvMineName.setText("登录/注册");
                        rlMineUserLogout.setVisibility(View.GONE);
                        tvMineId.setVisibility(View.GONE);
                        ivMineSex.setVisibility(View.GONE);
                        // Clears the token held by ApiProvider before opening login, so the next
                        // session starts without the old token.
                        ApiProvider.setToken(null);
                        LoginActivity.start(requireContext(), 1);
                    }
                }).setRightButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;

            case R.id.ll_mine_fun_collect:
                if (CheckUserLevelDelegate.isLogin()) {
                    CollectionActivity.start(v.getContext());
                } else {
                    LoginActivity.start(getContext(), 1);
                }
                break;
            case R.id.ll_mine_fun_coupon:
                if (CheckUserLevelDelegate.isLogin()) {
                    MineCouponActivity.start(getContext());
                } else {
                    LoginActivity.start(getContext(),1);
                }
                break;
            case R.id.ll_mine_invite_new_user:
                if (CheckUserLevelDelegate.isLogin()) {
                    InviteActivity.start(v.getContext());
                } else {
                    LoginActivity.start(getContext(), 1);
                }
                break;
            case R.id.ll_mine_fun_stores:
                if (CheckUserLevelDelegate.isLogin()) {
                    startActivity(new Intent(getContext(), MerchantOccupancyActivity.class));
                } else {
                    LoginActivity.start(getContext(), 1);
                }
                break;
            case R.id.ll_mine_fun_share:
                if (CheckUserLevelDelegate.isLogin()) {
                    showShare();
                } else {
                    LoginActivity.start(getContext(), 1);
                }
                break;
            case R.id.ll_mine_fun_feedback:
                if (CheckUserLevelDelegate.isLogin()) {
                    startActivity(new Intent(getContext(), FeedbackActivity.class));
                } else {
                    LoginActivity.start(getContext(), 1);
                }
                break;
            // About is the only entry that opens without a login check.
            case R.id.ll_mine_fun_about_app:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.ll_mine_fun_message:
                if (CheckUserLevelDelegate.isLogin()) {
                    NewMessageActivity.start(v.getContext());
                } else {
                    LoginActivity.start(getContext(), 1);
                }
                break;

        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // The user is read again on every start, so returning from login or from another screen
        // refreshes the header. The subscription is tied to the stop scope.
        ReactiveUser.read()
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilStopScope())
                .subscribe(new SingleObserver<UserVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserVo userVo) {
                        // An empty avatar URL falls back to the default head drawable, replacing
                        // any image shown earlier.
                        if (!TextUtils.isEmpty(userVo.getHeadportraitimg())) {
                            ImageLoader.load(userVo.getHeadportraitimg(), ivMineHeader);
                        } else {
                            ivMineHeader.setImageResource(R.drawable.icon_head);
                        }
                        tvMineName.setText(userVo.getUsername());
                        tvMineId.setText(userVo.getUsercode());
                        ivMineSex.setVisibility(View.VISIBLE);
                        // A sex value of 0 shows the boy icon, and any other value shows the girl
                        // icon.
                        if (userVo.getSex() == 0) {
                            ivMineSex.setImageResource(R.drawable.icon_circle_sex_boy);
                        } else {
                            ivMineSex.setImageResource(R.drawable.icon_circle_sex_girl);
                        }
                        // The id line is formatted from the mobile. For example, a mobile of "123"
                        // shows "ID:123".
                        tvMineId.setText(String.format("ID:%s", userVo.getMobile()));
                        rlMineUserLogout.setVisibility(View.VISIBLE);
                        tvMineId.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from the user read shows the logged-out layout: the default
                        // avatar, the login prompt, and the id, sex and switch-account views
                        // hidden.
                        ivMineHeader.setImageResource(R.drawable.icon_head);
                        tvMineName.setText("登录/注册");
                        tvMineId.setVisibility(View.GONE);
                        rlMineUserLogout.setVisibility(View.GONE);
                        ivMineSex.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shares the download link as plain text through the system chooser, which has no title. Any
     * exception from starting the chooser is caught, so the tap then does nothing.
     */
    private void showShare() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.wedding.example/download/");
            startActivity(Intent.createChooser(shareIntent, null));
        }catch (Exception e){

        }
    }


}
