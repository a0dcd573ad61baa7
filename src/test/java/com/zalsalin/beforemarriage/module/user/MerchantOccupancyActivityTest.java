/*
 * Robolectric test of the merchant application from the user tab. It presses save with fields
 * missing to check each refusal, then picks a licence picture and submits the form. Reopening the
 * screen must show the submitted company and phone, and the API's company record must hold an
 * uploaded photo path.
 */
package com.zalsalin.beforemarriage.module.user;

import android.view.View;
import android.widget.EditText;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MerchantOccupancyActivityTest extends UserCase {

    @Test
    public void anApplicationWithALicenceIsSubmittedAndShownWhenReopened() throws Exception {
        newUser();
        MerchantOccupancyActivity apply = open(userTab(), R.id.ll_mine_fun_stores, MerchantOccupancyActivity.class);
        View form = apply.findViewById(R.id.cl_content);
        // The form becomes visible only after the screen opens, so the test waits for it before
        // clicking.
        waitUntil(form::isShown);
        apply.findViewById(R.id.btn_merchant).performClick();
        assertEquals("请输入公司全称", lastToast());
        ((EditText) apply.findViewById(R.id.et_merchant_company_name)).setText("梨城喜事婚庆有限公司");
        ((EditText) apply.findViewById(R.id.et_et_merchant_name)).setText("赵敏");
        ((EditText) apply.findViewById(R.id.et_merchant_phone)).setText("13612345678");
        apply.findViewById(R.id.btn_merchant).performClick();
        // With the three text fields filled, the missing licence is the refusal left.
        assertEquals("请上传营业执照", lastToast());

        apply.findViewById(R.id.iv_merchant_photo).performClick();
        answerPicker(apply);
        // Submitting waits until the last dialog shown has closed after the picture is handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        apply.findViewById(R.id.btn_merchant).performClick();
        waitUntil(apply::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());

        MerchantOccupancyActivity again = open(userTab(), R.id.ll_mine_fun_stores, MerchantOccupancyActivity.class);
        waitUntil(() -> again.findViewById(R.id.cl_content).isShown());
        assertEquals("梨城喜事婚庆有限公司", text(again.getWindow().getDecorView(), R.id.et_merchant_company_name));
        assertEquals("13612345678", text(again.getWindow().getDecorView(), R.id.et_merchant_phone));
        // The company record read straight from the API must have a photo path containing
        // /upload/.
        assertTrue(ApiProvider.getProductApi().checkCompany().blockingGet().getPhoto().contains("/upload/"));
    }
}
