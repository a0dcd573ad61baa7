/*
 * Registers a new account in two phases: getCode sends the phone number, both plain and encrypted,
 * to the user API to request a verification code, then locks the phone field and code button for a
 * 60-second countdown. register then validates the form, encrypts both password fields and submits
 * them with the code. The protocol link fetches clause entries by PaperKeys.REGISTER_CODE, opens
 * the first entry's content in WebViewActivity and ticks the agreement box. The isReadProtocol
 * flag follows the checkbox and gates both the register click and register() itself. On success
 * the token and user are stored, a push alias is set and activities are removed through
 * BaseAppManager, and onDestroy cancels any running countdown.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.common.BaseAppManager;
import com.zalsalin.beforemarriage.common.PaperKeys;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.common.WebViewActivity;
import com.zalsalin.beforemarriage.entity.InfClauseInfoEntity;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.jpush.ExampleUtil;
import com.zalsalin.beforemarriage.jpush.TagAliasOperatorHelper;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.DesUtil;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RegisterActivity extends BaseActivity  implements View.OnClickListener {

	private EditText mEtRegisterPhone;
	private EditText mEtRegisterCode;
	private MaterialButton mTvRegisterGetCode;
	private EditText mEtRegisterPassword;
	private EditText mEtLoginAgainPassword;
	private Button mBtnRegisterRegister;
	private TextView mTvRegisterProtocol;
	private CheckBox mCbRegisterProtocol;
	private TextView mTvRegisterBack;

	/**
	 * Starts true, so registration is allowed until the box is unchecked; the checkbox listener
	 * keeps it updated, and the protocol response sets it back to true.
	 */
	private boolean isReadProtocol = true;
	/**
	 * Kept in a field so onDestroy can cancel it; it stays null until a code has been sent.
	 */
	private CountDownTimer mCountDownTimer;

	private String mobile;
	private String msgCode;
	private String password;
	private String mAgainPassword;
	/**
	 * Encrypted forms of the password and its confirmation, filled in register() just before the
	 * request that sends them.
	 */
	private String ePassword;
	private String eAgainPassword;
	private boolean isCheck = true;

	public static void start(Context context) {
		Intent starter = new Intent(context, RegisterActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initListener();
	}

	private void initListener() {
		mTvRegisterProtocol.setOnClickListener(this);
		mTvRegisterGetCode.setOnClickListener(this);
		mBtnRegisterRegister.setOnClickListener(this);
		// The flag follows every change of checked state, including the setChecked(true) made
		// after the protocol opens.
		mCbRegisterProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isReadProtocol = isChecked;
			}
		});
	}

	private void initView() {
		mEtRegisterPhone = findViewById(R.id.et_register_phone);
		mEtRegisterCode = findViewById(R.id.et_register_code);
		mTvRegisterGetCode = findViewById(R.id.btn_register_get_code);
		mEtRegisterPassword = findViewById(R.id.et_register_password);
		mEtLoginAgainPassword = findViewById(R.id.et_login_again_password);
		mBtnRegisterRegister = findViewById(R.id.btn_register_register);
		mBtnRegisterRegister.setOnClickListener(this);
		mTvRegisterProtocol = findViewById(R.id.tv_register_protocol);
		mTvRegisterProtocol.setOnClickListener(this);
		mCbRegisterProtocol = findViewById(R.id.cb_register_protocol);
		mTvRegisterBack = findViewById(R.id.tv_register_back);
		mTvRegisterBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_register_back:
				finish();
				break;
			case R.id.btn_register_get_code:
				getCode();
				break;
			case R.id.tv_register_protocol:
				showLoading("加载中...");
				// An empty clause list is dropped by the filter, so onNext never runs and nothing
				// opens; this means get(0) below always has an element.
				ApiProvider.getApiCfgControllerApi()
						.findInfClauseInfoAllUsingPOST(PaperKeys.REGISTER_CODE)
						.filter(result -> result.size() > 0)
						.toObservable()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new BaseObserver<List<InfClauseInfoEntity>>(this) {
							@Override
							public void onNext(List<InfClauseInfoEntity> result) {
								isReadProtocol = true;
								WebViewActivity.start(getContext(), "注册协议", result.get(0).getContent());
								isCheck = true;
								// If the box was unchecked, this fires the change listener, which
								// sets isReadProtocol to true once more.
								mCbRegisterProtocol.setChecked(true);
							}
						});
				break;
			case R.id.btn_register_register:
				// This flag is tested here and again inside register(), where isCheck must also be
				// true before the request is sent.
				if (!isReadProtocol) {
                    Toaster.show("请先阅读用户注册协议");
					return;
				}
				register();
				break;
		}
	}

	private void getCode() {
		mobile =  mEtRegisterPhone.getText().toString();

		// getText().toString() does not return null, so the empty test is what rejects a blank
		// field; unlike register(), the number is not trimmed here, so " 138..." fails the
		// first-digit check.
		if (mobile == null || "".equals(mobile)) {
            Toaster.show("请输入手机号码");
			return;
		}
        String s = mobile.charAt(0) + "";
        if (!s.equals("1")) {
            Toaster.show("手机号码格式不正确");
            return;
        }
		// 加密
		String  encryptedMobile = "";
		try
		{
			// The same number is sent both plain and encrypted with the mobile key in the
			// getMobileCode call below.
			encryptedMobile = DesUtil.encrypt(mobile, "DES_KEY_MOBILE");

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		showLoading("加载中");
		ApiProvider.getUserApi()
				.getMobileCode("1",mobile,encryptedMobile)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<Object>(this) {
					@Override
					public void onNext(Object result) {
                        Toaster.show("手机验证码发送成功");
						// Called only after the code request succeeds, with 60,000 ms as the
						// countdown length.
						startGetCodeCountDown(1000 * 60);
					}
				});

	}
	private void register() {
		// The fields are trimmed here, so " 13800000000" passes this check even though getCode
		// rejects it.
		mobile = mEtRegisterPhone.getText().toString().trim();
		msgCode = mEtRegisterCode.getText().toString().trim();
		password = mEtRegisterPassword.getText().toString().trim();
		mAgainPassword = mEtLoginAgainPassword.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
            Toaster.show("请输入手机号码");
			return;
		}
        String s = mobile.charAt(0) + "";
        if (!s.equals("1")) {
            Toaster.show("手机号码格式不正确");
            return;
        }
		if (TextUtils.isEmpty(msgCode)) {
            Toaster.show("请输入验证码");
			return;
		}
		if (TextUtils.isEmpty(password)) {
            Toaster.show("请输入密码");
			return;
		}
		// Length is counted after trimming: "  abc12  " becomes "abc12", which has 5 characters
		// and is rejected.
		if (password.length() < 6) {
            Toaster.show("密码最少六位");
			return;
		}

		// 判断是否勾选注册协议
		 if (isReadProtocol && isCheck){
		// 加密
		try
		{
			ePassword = DesUtil.encrypt(password, "DES_KEY_PASSWORD");
			// The confirmation is not compared with the password here; both encrypted values are
			// passed to appRegister.
			eAgainPassword = DesUtil.encrypt(mAgainPassword, "DES_KEY_PASSWORD");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		 showLoading("加载中");
		ApiProvider.getUserApi()
                .appRegister(mobile,ePassword,eAgainPassword,msgCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserVo>(this) {
					@Override
					public void onNext(UserVo userVo) {
						ApiProvider.setToken(userVo.getToken());
						ReactiveUser.write(userVo)
								.subscribe();
						String mobile=userVo.getMobile();
						if (!TextUtils.isEmpty(mobile) && ExampleUtil.isValidTagAndAlias(mobile)) {
							TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();

							tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
							tagAliasBean.alias = mobile;
							tagAliasBean.isAliasAction = true;
							TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
						}
						// Reached only on a successful response, after the token, the user and the
						// alias have been set.
						BaseAppManager.getInstance().removeSomeActivity(2);
					}
				});

		 }else {
             Toaster.show("请先同意注册协议");
		 }
	}

	private void startGetCodeCountDown(long time) {
		// The button and the phone field are both disabled, so the number that received the code
		// cannot be edited until onFinish.
		mTvRegisterGetCode.setEnabled(false);
		mEtRegisterPhone.setEnabled(false);
		mTvRegisterGetCode.setAlpha(0.5f);
		mTvRegisterGetCode.setTextColor(getResources().getColor(R.color.text_light_black));
		mCountDownTimer = new CountDownTimer(time, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates the remaining time, so 59,400 ms left shows as "59s".
				mTvRegisterGetCode.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				// Alpha, enabled state and label are restored here, but the text color set at the
				// start is left unchanged.
				mTvRegisterGetCode.setAlpha(1f);
				mTvRegisterGetCode.setEnabled(true);
				mEtRegisterPhone.setEnabled(true);
				mTvRegisterGetCode.setText("获取验证码");
			}
		};
		mCountDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later onTick and onFinish calls from touching the views of a destroyed
		// activity.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
}
