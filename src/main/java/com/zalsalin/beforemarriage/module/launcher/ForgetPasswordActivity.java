/*
 * Resets a password through a phone verification code. Asking for a code checks the phone format,
 * encrypts the number and sends it. On success a sixty-second countdown locks the phone field and
 * the code button. The reset sends the phone, the entered code and both password entries,
 * encrypted, to the user API and shows the server's message. The countdown timer is kept in a
 * field so onDestroy can cancel it.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.BaseAppManager;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.DesUtil;
import com.zalsalin.beforemarriage.util.Toaster;
import com.zalsalin.beforemarriage.util.VerificationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgetPasswordActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText mEtForgetPhone;
    private EditText mEtForgetCode;
    private MaterialButton mTvForgetGetCode;
    private EditText mEtForgetPassword;
    private EditText mEtLoginAgainPassword;
    private Button mBtnForgetForget;
    private CountDownTimer timer;

    /**
     * phone may be null; it only prefills the phone field.
     */
    public static void start(Context context, @Nullable String phone) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle("找回密码");
        initView();
    }

    private void initView() {
        mEtForgetPhone = (EditText) findViewById(R.id.et_forget_phone);
        mEtForgetPhone.setText(getIntent().getStringExtra("phone"));
        mEtForgetCode = (EditText) findViewById(R.id.et_forget_code);
        mTvForgetGetCode = (MaterialButton) findViewById(R.id.btn_forget_get_code);
        mTvForgetGetCode.setOnClickListener(this);
        mEtForgetPassword = (EditText) findViewById(R.id.et_forget_password);
        mEtLoginAgainPassword = (EditText) findViewById(R.id.et_login_again_password);
        mBtnForgetForget = (Button) findViewById(R.id.btn_forget_forget);
        mBtnForgetForget.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Both buttons share this listener; the code button validates the phone here, while the
        // reset button validates inside forgetPassword.
        switch (view.getId()) {
            case R.id.btn_forget_get_code:
                if (TextUtils.isEmpty(mEtForgetPhone.getText().toString().trim())) {
                    Toaster.show("请输入手机号");
                    return;
                }
                if (!VerificationUtils.checkMobile(mEtForgetPhone.getText().toString().trim())) {
                    Toaster.show("手机号码格式不正确");
                    return;
                }
                getCheckCode();
                break;
            case R.id.btn_forget_forget:
                forgetPassword();
                break;

            default:
                break;
        }
    }

    /**
     * Encrypted forms of the two password fields, filled by forgetPassword just before the
     * request.
     */
    private String ePassword;
    private String eAgainPassword;

    /**
     * Checks in order that the phone is present, passes the mobile format check, and that a code
     * was entered, stopping with a toast at the first failure. The two passwords are neither
     * compared nor checked for emptiness here; both go to the server encrypted.
     */
    private void forgetPassword() {
        String username = mEtForgetPhone.getText().toString().trim();
        String code = mEtForgetCode.getText().toString().trim();
        String password = mEtForgetPassword.getText().toString().trim();
        String againPassword = mEtLoginAgainPassword.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            Toaster.show("请输入手机号");
            return;
        }
        if (!VerificationUtils.checkMobile(username)) {
            Toaster.show("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toaster.show("请输入验证码");
            return;
        }
        // If encryption throws, the exception is only printed and the request still goes out with
        // whatever the fields already held.
        try {
            ePassword = DesUtil.encrypt(password, "DES_KEY_PASSWORD");
            eAgainPassword = DesUtil.encrypt(againPassword, "DES_KEY_PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading("验证中...");
        // On success the server's reply text is toasted and removeSomeActivity(1) is called on the
        // app manager.
        ApiProvider.getUserApi().forPassword(username, ePassword, eAgainPassword, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onNext(String msg) {
                        Toaster.show(msg);
                        BaseAppManager.getInstance().removeSomeActivity(1);
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void getCheckCode() {
        // If encryption throws, the request is still sent with this empty value.
        String uEncode = "";
        try {
            uEncode = DesUtil.encrypt(mEtForgetPhone.getText().toString(), "YOUR_MOBILE_CODE_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading("加载中");
        // The phone is sent both as plain text and in encrypted form, alongside the literal "2".
        ApiProvider.getUserApi().getMobileCode("2", mEtForgetPhone.getText().toString(), uEncode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Object>(this) {
                    @Override
                    public void onNext(Object value) {
                        //获取验证码成功后  开启倒计时  设为不可点击
                        getVCodeDelay(1000 * 60, 1000);
                        // Both locks stay until the countdown's onFinish re-enables the field and
                        // the button.
                        mEtForgetPhone.setEnabled(false);
                        mTvForgetGetCode.setClickable(false);
                    }
                });
    }


    /**
     * 验证码倒计时
     *
     * @param millisInFuture    倒计时的总数
     * @param countDownInterval 间隔时间
     */
    private void getVCodeDelay(int millisInFuture, int countDownInterval) {
        // Each tick shows whole seconds left by integer division, so 45500 ms remaining shows
        // "45s"; with 60000 ms and a 1000 ms interval the label counts down once per second.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                //显示剩余秒数
                mTvForgetGetCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                //设置button可点击
                mTvForgetGetCode.setText("获取验证码");
                mEtForgetPhone.setEnabled(true);
                mTvForgetGetCode.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code was requested; cancelling stops ticks from touching
        // views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
