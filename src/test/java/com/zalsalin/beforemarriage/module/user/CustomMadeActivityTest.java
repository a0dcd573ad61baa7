/*
 * Robolectric test of editing the profile from the user tab. It opens the edit screen by tapping
 * the name, then fills the fields one at a time, pressing save after each and checking the toast
 * that names the next missing or invalid field. After a successful save it logs in again to read
 * the stored profile from the server. It then reopens the user tab to see the new name.
 */
package com.zalsalin.beforemarriage.module.user;

import android.widget.EditText;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.UserVo;
import com.zalsalin.beforemarriage.module.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomMadeActivityTest extends UserCase {

    @Test
    public void editProfileSavesItOnTheServer() throws Exception {
        UserVo user = newUser();
        HomeActivity home = userTab();
        assertEquals(user.getUsername(), text(home.getWindow().getDecorView(), R.id.tv_mine_name));
        assertEquals("ID:" + user.getMobile(), text(home.getWindow().getDecorView(), R.id.tv_mine_id));

        CustomMadeActivity edit = open(home, R.id.tv_mine_name, CustomMadeActivity.class);
        // The form is filled from the server asynchronously, so the test waits for the current
        // nickname before typing over it.
        waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.et_custom_nickname).equals(user.getUsername()));
        ((EditText) edit.findViewById(R.id.et_custom_nickname)).setText("小新");
        ((EditText) edit.findViewById(R.id.et_custom_name)).setText("王芳");
        edit.findViewById(R.id.tv_custom_sex).performClick();
        pick("女");
        edit.findViewById(R.id.tv_custom_right).performClick();
        assertEquals("请输入预算金额", lastToast());
        ((EditText) edit.findViewById(R.id.et_custom_money)).setText("6万");
        edit.findViewById(R.id.tv_custom_right).performClick();
        // 6万 is refused as an amount, while 66000 passes.
        assertEquals("请输入正确的预算金额", lastToast());
        ((EditText) edit.findViewById(R.id.et_custom_money)).setText("66000");
        edit.findViewById(R.id.tv_custom_right).performClick();
        assertEquals("请选择婚礼日期", lastToast());
        edit.findViewById(R.id.tv_custom_date).performClick();
        // 完成 accepts whatever date the picker shows; only its yyyy-MM-dd form is checked below.
        pick("完成");
        edit.findViewById(R.id.tv_custom_right).performClick();
        assertEquals("请输入婚礼地址", lastToast());
        ((EditText) edit.findViewById(R.id.tv_custom_detailed_address)).setText("库尔勒市孔雀河畔");
        edit.findViewById(R.id.iv_user_head).performClick();
        answerPicker(edit);
        // Save is pressed only once the last dialog shown has closed after the picked picture is
        // handled.
        waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        edit.findViewById(R.id.tv_custom_right).performClick();
        waitUntil(() -> "修改成功".equals(lastToast()));

        UserVo saved = login(user.getMobile(), "123456");
        assertEquals("小新", saved.getUsername());
        assertEquals("王芳", saved.getName());
        // Picking 女 is stored as sex 1.
        assertEquals(1, saved.getSex());
        assertEquals("66000", saved.getMarryBudget().toPlainString());
        assertEquals("库尔勒市孔雀河畔", saved.getMarryAddress());
        assertTrue(saved.getMarryWeddingDay(), saved.getMarryWeddingDay().matches("\\d{4}-\\d{2}-\\d{2}"));
        // The avatar URL must start with the test server's base URL with hunqing/api/ replaced by
        // upload/, so the picture was uploaded to this server.
        assertTrue(saved.getHeadportraitimg(), saved.getHeadportraitimg().startsWith(server.baseUrl().replace("hunqing/api/", "upload/")));
        HomeActivity again = userTab();
        assertEquals("小新", text(again.getWindow().getDecorView(), R.id.tv_mine_name));
    }
}
