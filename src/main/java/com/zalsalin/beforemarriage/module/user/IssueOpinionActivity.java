/*
 * Lets the user type and submit a feedback message. A text watcher keeps a character counter in
 * step with the input. On submit, a blank message is refused with a toast; otherwise the stored
 * user is read and the trimmed text is posted with that user's mobile number. On a successful post
 * the server's message is shown, RESULT_OK is set and the activity finishes, which
 * FeedbackActivity uses to reload its list.
 */
package com.zalsalin.beforemarriage.module.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.KeyBoardUtils;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class IssueOpinionActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText mEtFeedback;
    private TextView mTvFeedbackNumber;
    private Button mBtnIssue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_opinion);
        initView();
        setTitle("发表意见");
    }

    private void initView() {
        mEtFeedback = findViewById(R.id.et_feedback);
        mTvFeedbackNumber = findViewById(R.id.tv_feedback_number);
        mBtnIssue = findViewById(R.id.btn_issue);
        mBtnIssue.setOnClickListener(this);
        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 150, for example "42/150"; the counter itself
                // limits nothing.
                mTvFeedbackNumber.setText(String.valueOf(s.length())+"/150");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_issue:
                // Whitespace-only input counts as empty; the text is sent trimmed.
                if (mEtFeedback.getText().toString().trim().isEmpty()){
                    Toaster.show("说点什么嘛...");
                }else {
                    submitFeedback();
                }
                break;
        }
    }

    private void submitFeedback() {
        KeyBoardUtils.closeKeyBoard(this, getWindow().getDecorView());
        // Read before the asynchronous user lookup, so edits made while it runs are not sent.
        String content = mEtFeedback.getText().toString().trim();
        // The user is read asynchronously and delivered on the main thread, and the subscription
        // ends when the activity stops.
        ReactiveUser.read().observeOn(AndroidSchedulers.mainThread()).as(untilStopScope()).subscribe(new SingleObserver<UserVo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(UserVo userVo) {
                String mobile = userVo.getMobile();
                // Without a stored mobile number, no request is sent and no loading indicator is
                // shown.
                if (!TextUtils.isEmpty(mobile)) {
                    showLoading();
                    // The second argument is always sent as the fixed string "2".
                    ApiProvider.getConfigApi().userFeedback(content, "2", mobile)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<String>(IssueOpinionActivity.this) {
                                @Override
                                public void onNext(String s) {
                                    Toaster.show(s);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

}
