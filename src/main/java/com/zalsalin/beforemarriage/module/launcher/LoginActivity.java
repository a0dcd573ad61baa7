/*
 * Collects a phone number and password, checks that the number is non-empty and starts with 1 and
 * that a password is present, then encrypts the password through DesUtil and sends both to the
 * user API's login call on the io scheduler. The account number from the response is written to
 * the Paper store on that io thread, before the result reaches the main thread. There the token is
 * set on ApiProvider, the user is written through ReactiveUser, a push alias is registered from
 * the mobile, a LoginEvent is posted on RxBus and activities are removed through BaseAppManager.
 * onCreate prefills the phone field from the same Paper key, so the number from the last
 * successful login shows next time.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.common.BaseAppManager;
import com.zalsalin.beforemarriage.common.PaperKeys;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.event.LoginEvent;
import com.zalsalin.beforemarriage.jpush.ExampleUtil;
import com.zalsalin.beforemarriage.jpush.TagAliasOperatorHelper;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.DesUtil;
import com.zalsalin.beforemarriage.util.Toaster;

import io.paperdb.Paper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtLoginPhone;
	private EditText mEtLoginPassword;
	private TextView no_textView;
	private TextView mTvLoginRegister;
	private TextView mTvLoginForgetPassword;
	private Button mBtnLoginLogin;
	private TextView mIvLoginBack;

	private String mobile;
	private String password;

	private static int sum;
	/**
	 * Stores sums in the static sum field, which is shared by every instance, then launches this
	 * activity with a plain Intent that carries no extras.
	 */
	public static void start(Context context, int sums) {
		sum = sums;
		Intent starter = new Intent(context, LoginActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		StatusBarUtil.setTransparentForImageView(this, null);
		setLightModeEnable(true);

		initView();
		// Paper returns null when nothing is stored under the key, as before the first login, so
		// the field is filled only when a value exists.
		String user_tel = Paper.book().read(PaperKeys.USER_ACCOUNT);
		if (user_tel!=null)
			mEtLoginPhone.setText(user_tel);
	}

	private void initView() {
		mEtLoginPhone = findViewById(R.id.et_login_phone);
		mEtLoginPassword = findViewById(R.id.et_login_password);
		mTvLoginRegister = findViewById(R.id.tv_login_register);
		mTvLoginRegister.setOnClickListener(this);
		mTvLoginForgetPassword = findViewById(R.id.tv_login_forget_password);
		mTvLoginForgetPassword.setOnClickListener(this);
		mBtnLoginLogin = findViewById(R.id.btn_login);
		mBtnLoginLogin.setOnClickListener(this);
		mIvLoginBack = findViewById(R.id.tv_login_back);
		mIvLoginBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_login_back:
				finish();
				break;
			case R.id.tv_login_register:
				RegisterActivity.start(this);
				break;
			case R.id.tv_login_forget_password:
				ForgetPasswordActivity.start(this,null);
				break;
			case R.id.btn_login:
				login();
				break;
		}
	}

	private void login() {
        mobile = mEtLoginPhone.getText().toString();
        password = mEtLoginPassword.getText().toString();
		// Validation stops at the first failing check, so each tap shows at most one toast.
		if (TextUtils.isEmpty(mobile)) {
            Toaster.show("请输入手机号码");
			return;
		}
        // Only the first character is tested: "13800000000" passes and "23800000000" is rejected,
        // while length and the other digits are not checked here.
        String s = mobile.charAt(0) + "";
        if (!s.equals("1")) {
            Toaster.show("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toaster.show("请输入密码");
			return;
		}
		// 加密
		String  encryptedPassword = "";
		try
		{
			encryptedPassword = DesUtil.encrypt(password, "DES_KEY_PASSWORD");

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		showLoading("登录中");
		ApiProvider.getUserApi()
				.appLogin(mobile, encryptedPassword)
				.doOnNext(new Consumer<UserVo>() {
					@Override
					public void accept(UserVo userVo) throws Exception {
						// doOnNext sits before observeOn, so this write runs on the io scheduler
						// and finishes before onNext runs on the main thread.
						Paper.book().write(PaperKeys.USER_ACCOUNT,userVo.getMobile());
					}
				}).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserVo>(this) {
				@Override
				public void onNext(UserVo userVo) {
					// The token is set before the user is written and before the LoginEvent is
					// posted, so listeners of that event already see the new token in ApiProvider.
					ApiProvider.setToken(userVo.getToken());
					// A bare subscribe() starts the write without observing its result or any
					// error.
					ReactiveUser.write(userVo)
							.subscribe();
					String mobile=userVo.getMobile();
					// The alias is set only when the returned mobile is non-empty and passes
					// ExampleUtil.isValidTagAndAlias; otherwise login still completes, just
					// without an alias.
					if (!TextUtils.isEmpty(mobile) && ExampleUtil.isValidTagAndAlias(mobile)) {
						TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();

						tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
						tagAliasBean.alias = mobile;
						tagAliasBean.isAliasAction = true;
						TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
					}
					RxBus.post(new LoginEvent());
					// Reached only from onNext, so a login that ends in an error leaves this
					// screen open.
					BaseAppManager.getInstance().removeSomeActivity(1);
				}
			});
	}
}
