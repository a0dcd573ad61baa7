/*
 * Shows the "submitted" confirmation screen that CasePayActivity opens once a payment succeeds.
 * The screen has an image, a title and one button. start takes no extras, so nothing about the
 * order reaches this screen. The only action is the button, which passes the number 3 to
 * BaseAppManager.removeSomeActivity. This activity never calls finish itself.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.BaseAppManager;

public class CaseSuccessActivity extends ToolbarActivity implements View.OnClickListener{

    private static final String ORDERCOMPLETE = "order_complete";

    private ImageView mIvPayComplete;
    private TextView mTvPayCompleteTitle;
    private MaterialButton mBtnPayComplete;

    /**
     * No extras are attached, so the screen shows only what its layout defines.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CaseSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_success);
        initView();
        setTitle("提交成功");
    }

    private void initView() {
        mIvPayComplete = (ImageView) findViewById(R.id.iv_pay_complete);
        mTvPayCompleteTitle = (TextView) findViewById(R.id.tv_pay_complete_title);
        mBtnPayComplete = (MaterialButton) findViewById(R.id.btn_pay_complete);
        mBtnPayComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay_complete:
                // 3 closes this screen, the pay screen and the product page (the order form has
                // already finished itself); this activity itself never calls finish.
                BaseAppManager.getInstance().removeSomeActivity(3);
                break;
        }
    }
}
