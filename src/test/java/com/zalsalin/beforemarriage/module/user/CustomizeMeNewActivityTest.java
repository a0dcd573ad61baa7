/*
 * Robolectric test that submits a custom-made request of each of the four types in TYPES, reached
 * through the ad banner on the user tab. For each type it presses save on an empty form, fills the
 * text fields and presses again, then works every picker and saves. It checks the toast at each
 * step and that the form finishes.
 */
package com.zalsalin.beforemarriage.module.user;

import android.view.View;
import android.widget.EditText;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Runs on a screen 1000dp high.
 */
@Config(qualifiers = "h1000dp")
public class CustomizeMeNewActivityTest extends UserCase {

    /** Per type: the message for an empty form, the one once the text fields are filled, those fields, the pickers and a choice of each. */
    private static final Object[][] TYPES = {
            {"请输入桌数", "请选择时间", new int[]{R.id.et_pc_1_zhuoshu, R.id.et_pc_1_yusuan, R.id.et_pc_1_renshu, R.id.et_pc_1_didian},
                    new Object[]{R.id.et_pc_1_time, "完成", R.id.et_pc_1_cenggao, "4米左右"}},
            {"请输入预算", "请选择色系", new int[]{R.id.et_pc_2_yusuan},
                    new Object[]{R.id.et_pc_2_sexi, "橙", R.id.et_pc_2_dengguangxiu, "需要", R.id.et_pc_2_genpai, "双机位",
                            R.id.et_pc_2_shexiang, "单机位高清摄像"}},
            {"请输入预算", "请选择外景", new int[]{R.id.et_pc_3_yusuan},
                    new Object[]{R.id.et_pc_3_waijing, "市区外景", R.id.et_pc_3_leixing, "潮流风格", R.id.et_pc_3_xiangkuangshu, "数量中"}},
            {"请输入身高", "请选择款式", new int[]{R.id.et_pc_4_shengao, R.id.et_pc_4_tizhong, R.id.et_pc_4_sanwei, R.id.et_pc_4_yusuan},
                    new Object[]{R.id.et_pc_4_kuanshi, "网红风格"}},
    };

    @Test
    public void aRequestOfEachTypeIsSubmittedOnceComplete() throws Exception {
        loginSeedUser();
        HomeActivity home = userTab();
        View ad = home.findViewById(R.id.iv_ad);
        // The banner becomes shown only some time after the tab opens, so the test waits for it
        // before the click.
        waitUntil(ad::isShown);
        ad.performClick();
        PersonalCustomListActivity list = follow(home, PersonalCustomListActivity.class);
        for (int type = 0; type < TYPES.length; type++) {
            // The row position equals the type index: row 0 opens the form for type 0, and so on.
            row(list.findViewById(R.id.rv_mine_pc_list), type).performClick();
            CustomizeMeNewActivity form = follow(list, CustomizeMeNewActivity.class);
            form.findViewById(R.id.btn_save).performClick();
            assertEquals(TYPES[type][0], lastToast());
            // Every text field gets 90. The second save then stops at the first picker, as the
            // expected toast shows.
            for (int id : (int[]) TYPES[type][2]) {
                ((EditText) form.findViewById(id)).setText("90");
            }
            form.findViewById(R.id.btn_save).performClick();
            assertEquals(TYPES[type][1], lastToast());
            Object[] pickers = (Object[]) TYPES[type][3];
            // The picker entries are pairs: a view id to click, then the text to pick in the
            // dialog it opens. For type 1, eight entries make four picks.
            for (int i = 0; i < pickers.length; i += 2) {
                form.findViewById((Integer) pickers[i]).performClick();
                pick((String) pickers[i + 1]);
            }
            form.findViewById(R.id.btn_save).performClick();
            // The form finishes only after the server accepts it. The loop then opens the next
            // type from the same list.
            waitUntil(form::isFinishing);
            assertEquals("提交成功", lastToast());
        }
    }
}
