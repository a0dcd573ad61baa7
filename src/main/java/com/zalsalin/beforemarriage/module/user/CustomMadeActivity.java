/*
 * Edits the signed-in user's wedding profile: nickname, name, sex, age, wedding date, budget,
 * address and head image. initView fills the form from each UserVo emitted by ReactiveUser and
 * keeps that object in mUser, which the pickers and the upload callback then change in place.
 * saveUser copies the text fields into mUser, checks budget, date and address, and sends
 * everything to saveUserInfoApp. On success it writes mUser back through ReactiveUser. mUser is
 * null until the first emission, so saving, the pickers and the upload all depend on one having
 * arrived.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseSingleObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.KeyBoardUtils;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.beforemarriage.util.Toaster;
import com.zalsalin.beforemarriage.util.UploadUtils;
import com.zalsalin.beforemarriage.widget.BottomSheetListDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 定制婚礼
 */
public class CustomMadeActivity extends ToolbarActivity implements View.OnClickListener {
    private TextView mTvCustomRight;
    private ImageView mIvUserHead;
    private EditText mEtCustomNickname;
    private ImageView mIvCustomNicknameDel;
    private EditText mEtCustomName;
    private ImageView mIvCustomNameDel;
    private TextView mTvCustomSex;
    private ImageView mIvCustomSexRight;
    private EditText mTvCustomAge;
    private ImageView mIvCustomAgeDel;
    private TextView mTvCustomDate;
    private ImageView mIvCustomDateRight;
    private EditText mEtCustomMoney;
    private ImageView mIvCustomMoneyDel;
    private EditText mTvCustomDetailedAddress;
    private ImageView mIvCustomDetailedAddressDel;

    /**
     * Kept as a field because the confirm and cancel buttons inside the picker's custom layout
     * refer to it after build returns.
     */
    private TimePickerView pvTime;

    /**
     * Same role as pvTime, for the age options picker.
     */
    private OptionsPickerView pvOptions;
    private Group mGroupCustom;

    /**
     * Starts the screen with no extras; all of its data comes from ReactiveUser.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CustomMadeActivity.class);

        context.startActivity(intent);
    }

    /**
     * The profile object being edited. Each ReactiveUser emission replaces it and refills the
     * form, which discards unsaved edits to the previous instance.
     */
    private UserVo mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_made);
        initView();
        setTitle("完善个人资料");
    }

    private void initView() {
        mTvCustomRight = (TextView) findViewById(R.id.tv_custom_right);
        mIvUserHead = (ImageView) findViewById(R.id.iv_user_head);
        mEtCustomNickname = (EditText) findViewById(R.id.et_custom_nickname);
        mIvCustomNicknameDel = (ImageView) findViewById(R.id.iv_custom_nickname_del);
        mIvCustomNicknameDel.setOnClickListener(this);
        mEtCustomName = (EditText) findViewById(R.id.et_custom_name);
        mIvCustomNameDel = (ImageView) findViewById(R.id.iv_custom_name_del);
        mIvCustomNameDel.setOnClickListener(this);
        mTvCustomSex = (TextView) findViewById(R.id.tv_custom_sex);
        mTvCustomSex.setOnClickListener(this);
        mIvCustomSexRight = (ImageView) findViewById(R.id.iv_custom_sex_right);
        mIvCustomSexRight.setOnClickListener(this);
        mTvCustomAge = (EditText) findViewById(R.id.tv_custom_age);
        mIvCustomAgeDel = (ImageView) findViewById(R.id.iv_custom_age_del);
        mIvCustomAgeDel.setOnClickListener(this);
        mTvCustomDate = (TextView) findViewById(R.id.tv_custom_date);
        mTvCustomDate.setOnClickListener(this);
        mIvCustomDateRight = (ImageView) findViewById(R.id.iv_custom_date_right);
        mIvCustomDateRight.setOnClickListener(this);
        mEtCustomMoney = (EditText) findViewById(R.id.et_custom_money);
        mIvCustomMoneyDel = (ImageView) findViewById(R.id.iv_custom_money_del);
        mIvCustomMoneyDel.setOnClickListener(this);
        mTvCustomDetailedAddress = (EditText) findViewById(R.id.tv_custom_detailed_address);
        mIvCustomDetailedAddressDel = (ImageView) findViewById(R.id.iv_custom_detailed_address_del);
        mIvCustomDetailedAddressDel.setOnClickListener(this);
        mIvUserHead.setOnClickListener(this);
        mGroupCustom = (Group) findViewById(R.id.group_custom);
        // These three controls are disabled here and re-enabled at the end of this method, so they
        // are enabled once initView returns.
        mIvUserHead.setEnabled(false);

        mIvCustomSexRight.setEnabled(false);

        mIvCustomDateRight.setEnabled(false);
        // Each emission refills the whole form and repoints mUser. The subscription ends with the
        // activity's destroy scope.
        ReactiveUser.flowable().observeOn(AndroidSchedulers.mainThread()).as(untilDestroyScope()).subscribe(new Consumer<UserVo>() {
            @Override
            public void accept(UserVo userVo) throws Exception {
                // An empty head image path shows the bundled default icon instead of loading a
                // remote image.
                if (TextUtils.isEmpty(userVo.getHeadportraitimg()))
                    mIvUserHead.setImageResource(R.drawable.icon_head);
                else
                    ImageLoader.load(userVo.getHeadportraitimg(), mIvUserHead);
                mUser = userVo;
                mEtCustomNickname.setText(userVo.getUsername());
                mEtCustomName.setText(userVo.getName());
                // Sex 0 is shown as 男 and any other value as 女; showSexDialog writes only 0 or 1.
                mTvCustomSex.setText(userVo.getSex() == 0 ? "男" : "女");
                if (!TextUtils.isEmpty(userVo.getMarryAge())) {
                    // The age is stored without a unit and shown with a 岁 suffix, so "25" becomes
                    // "25岁"; saveUser strips the suffix again.
                    mTvCustomAge.setText(String.format("%s岁", userVo.getMarryAge()));
                }
                if (!TextUtils.isEmpty(userVo.getMarryWeddingDay())) {
                    // The stored wedding day string is parsed into a Date and shown in the Chinese
                    // date format. If parsing yields null, the field keeps its previous text.
                    Date date = StringFormatUtils.parseDate(userVo.getMarryWeddingDay());
                    if (date != null) {
                        String dateText = StringFormatUtils.formatDateChina(date.getTime());
                        mTvCustomDate.setText(dateText);
                    }

                }
                // A null budget leaves the field as it was rather than showing "null".
                if (userVo.getMarryBudget() != null)
                    mEtCustomMoney.setText(userVo.getMarryBudget().toString());
                mTvCustomDetailedAddress.setText(userVo.getMarryAddress());
            }
        });
        mTvCustomRight.setOnClickListener(view -> saveUser());
        mEtCustomNickname.setFocusableInTouchMode(true);
        mEtCustomName.setFocusableInTouchMode(true);
        mEtCustomMoney.setFocusableInTouchMode(true);
        mTvCustomDetailedAddress.setFocusableInTouchMode(true);
        mTvCustomAge.setFocusableInTouchMode(true);
        mGroupCustom.setVisibility(View.VISIBLE);
        mIvUserHead.setEnabled(true);

        mIvCustomSexRight.setEnabled(true);

        mIvCustomDateRight.setEnabled(true);
    }

    /**
     * Builds the request from the form. Trimmed text is copied into mUser, then budget, date and
     * address are checked in that order, with a toast and early return on the first that is empty.
     * Values assigned before a failed check stay on mUser.
     */
    private void saveUser() {
        KeyBoardUtils.closeKeyBoard(this, getWindow().getDecorView());
        String nickName = mEtCustomNickname.getText().toString().trim();
        mUser.setUsername(nickName);
        String userName = mEtCustomName.getText().toString().trim();
        mUser.setName(userName);
        // Removes the 岁 suffix added for display, so "25岁" is sent as "25"; text typed without the
        // suffix passes through unchanged.
        String age = mTvCustomAge.getText().toString().trim().replace("岁", "");
        mUser.setMarryAge(age);
        String money = mEtCustomMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toaster.show("请输入预算金额");
            return;
        }
        // The budget text must parse as a decimal number; anything else, such as "5万", is refused.
        try {
            mUser.setMarryBudget(new BigDecimal(money));
        } catch (NumberFormatException e) {
            Toaster.show("请输入正确的预算金额");
            return;
        }
        String detailAddress = mTvCustomDetailedAddress.getText().toString().trim();
        mUser.setMarryAddress(detailAddress);
        // Only checks that a date is displayed. The value actually sent is mUser's
        // marryWeddingDay, which was set by the loaded profile or by the date picker.
        if (TextUtils.isEmpty(mTvCustomDate.getText().toString().trim())) {
            Toaster.show("请选择婚礼日期");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            Toaster.show("请输入婚礼地址");
            return;
        }
        showLoading();
        // Head image, sex and wedding day are taken from mUser because they are edited through
        // dialogs and the upload callback, not through text fields.
        ApiProvider.getUserApi().saveUserInfoApp(
                nickName,
                mUser.getHeadportraitimg(),
                userName,
                age,
                mUser.getSex(),
                mUser.getMarryWeddingDay(),
                mUser.getMarryBudget(),
                detailAddress)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSingleObserver<String>(this) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Toaster.show("修改成功");
                // On success, the edited mUser is written back through ReactiveUser. subscribe
                // with no handlers ignores the result of that write.
                ReactiveUser.write(mUser).subscribe();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_head:
                showBoottomDialog(this, true, 1);
                break;
            case R.id.iv_custom_nickname_del:
                mEtCustomNickname.setText("");
                break;
            case R.id.iv_custom_name_del:
                mEtCustomName.setText("");
                break;
            // Tapping the label or its arrow opens the same picker. The keyboard is closed first
            // so it does not stay over the sheet. The wedding date cases below follow the same
            // pattern.
            case R.id.tv_custom_sex:
            case R.id.iv_custom_sex_right:
                KeyBoardUtils.closeKeyBoard(this, getWindow().getDecorView());
                showSexDialog();
                break;
            case R.id.iv_custom_age_del:
                mTvCustomAge.setText("");
                break;
            case R.id.tv_custom_date:
            case R.id.iv_custom_date_right:
                KeyBoardUtils.closeKeyBoard(this, getWindow().getDecorView());
                showWedding();
                break;
            case R.id.iv_custom_money_del:
                mEtCustomMoney.setText("");
                break;
            case R.id.iv_custom_detailed_address_del:
                mTvCustomDetailedAddress.setText("");
                break;
        }
    }

    /**
     * 选择婚礼日期
     */
    private void showWedding() {
        // The range runs from today to the same month and day ten years later. Calendar.MONTH is
        // zero-based but is passed straight back to set, so no adjustment is needed. For example,
        // day d of month m in year y gives an end of day d of month m in year y+10.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        int day = calendar.get(Calendar.DATE);
        Calendar startDate = Calendar.getInstance();
        startDate.set(year, month, day);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year + 10, month, day);

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Stores the day in the format sent to the server and separately shows the
                // Chinese-formatted date; only the stored value is sent by saveUser.
                mUser.setMarryWeddingDay(StringFormatUtils.formatDateDay(date.getTime()));
                mTvCustomDate.setText(StringFormatUtils.formatDateChina(date.getTime()));

            }
        }).setRangDate(startDate, endDate).setLayoutRes(R.layout.item_user_wedding_day, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView mTvConfirm = (TextView) v.findViewById(R.id.tv_finish);
                TextView mTv_Cancel = (TextView) v.findViewById(R.id.tv_cancel);

                mTvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current wheel selection to onTimeSelect. Calling
                        // dismiss alone, as cancel does, leaves the date untouched.
                        pvTime.returnData();
                        pvTime.dismiss();
                    }
                });
                mTv_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvTime.dismiss();
                    }
                });
            }
        }).build();
        pvTime.show();
    }

    @Override
    protected void onPictureCropFinish(List<LocalMedia> selectList) {
        super.onPictureCropFinish(selectList);
        showLoading();
        // Only the first selected media is uploaded, using its compressed file path.
        uploadLogoPhoto(selectList.get(0).getCompressPath());
    }

    /**
     * 头像上传
     *
     * @param path 图片地址
     */
    private void uploadLogoPhoto(String path) {
        // On success, the returned string becomes mUser's head image and is displayed. It reaches
        // the profile on the server only when saveUser sends it.
        showLoading("上传照片中");
        UploadUtils.uploadImage(new File(path)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSingleObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                mUser.setHeadportraitimg(s);
                ImageLoader.load(s, mIvUserHead);
            }
        });
    }

    /**
     * 选择性别
     */
    public void showSexDialog() {
        // Picking an item updates mUser's sex immediately, but it is saved only with the rest of
        // the form.
        new BottomSheetListDialog(this)
                .addItem("男", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUser.setSex(0);
                        mTvCustomSex.setText("男");
                    }
                })
                .addItem("女", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUser.setSex(1);
                        mTvCustomSex.setText("女");
                    }
                }).show();
    }

    /**
     * 选择年龄
     */
    public void showAgeDialog() {
        final List<String> mAge = new ArrayList<>();
        // Builds 63 options, from "18  岁" through "80  岁", because the upper bound 81 is
        // exclusive.
        for (int i = 18; i < 81; i++) {
            mAge.add(i + "  岁");
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                String age = mAge.get(option1);
                mTvCustomAge.setText(String.format("%s岁", String.valueOf(mUser.getMarryAge())));

            }
        }).setLayoutRes(R.layout.item_user_age, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView mTvConfirm = (TextView) v.findViewById(R.id.tv_finish);
                TextView mTv_Cancel = (TextView) v.findViewById(R.id.tv_cancel);

                mTvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same confirm and cancel pattern as the wedding date picker: returnData
                        // fires onOptionsSelect before the picker is dismissed.
                        pvOptions.returnData();
                        pvOptions.dismiss();
                    }
                });
                mTv_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvOptions.dismiss();
                    }
                });
            }
        }).build();
        pvOptions.setPicker(mAge);
        pvOptions.show();
    }

}
