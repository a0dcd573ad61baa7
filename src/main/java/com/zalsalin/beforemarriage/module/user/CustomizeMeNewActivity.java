/*
 * Collects one of four custom-order forms and submits it through the user API. The int extra
 * passed to start picks the form: switchType shows only that section and its header image. The
 * section's bottom-sheet pickers and date picker fill their display TextViews and store a choice
 * code or formatted date in fields shared by all forms. On save, commit validates the visible
 * section, copies typed text into the same request fields, and sends them. On success it closes
 * the screen and posts PostCustomEvent on RxBus.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.base.BaseSingleObserver;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.dialog.BottomSheetListDialog2;
import com.zalsalin.beforemarriage.event.PostCustomEvent;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.KeyBoardUtils;
import com.zalsalin.beforemarriage.util.StringFormatUtils;
import com.zalsalin.beforemarriage.util.Toaster;
import com.zalsalin.beforemarriage.widget.ChineseFontTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

public class CustomizeMeNewActivity extends BaseActivity {
    private ImageView ivOne;

    private ImageView ivCustomizeBack;

    private ChineseFontTextView chineseFontTextView;

    /**
     * Section containers for types 0 to 3; for any of those types switchType leaves exactly one of
     * them visible.
     */
    private LinearLayout llPc1Parent,llPc2Parent,llPc3Parent,llPc4Parent;
    private ChineseFontTextView ctvPc1Zhuoshu;
    private EditText etPc1Zhuoshu;
    private ChineseFontTextView ctvPc1Yusuan;
    private EditText etPc1Yusuan;
    private ChineseFontTextView ctvPc1Renshu;
    private EditText etPc1Renshu;
    private ChineseFontTextView ctvPc1Time;
    private TextView etPc1Time;
    private ChineseFontTextView ctvPc1Didian;
    private EditText etPc1Didian;
    private ChineseFontTextView ctvPc1Cenggao;
    private TextView etPc1Cenggao;
    private ChineseFontTextView ctvPc1Liuyan;
    private EditText etPc1Liuyan;

    private ChineseFontTextView ctvPc2Yusuan;
    private EditText etPc2Yusuan;
    private ChineseFontTextView ctvPc2Sexi;
    private TextView etPc2Sexi;
    private ChineseFontTextView ctvPc2Dengguangxiu;
    private TextView etPc2Dengguangxiu;
    private ChineseFontTextView ctvPc2Genpai;
    private TextView etPc2Genpai;
    private ChineseFontTextView ctvPc2Shexiang;
    private TextView etPc2Shexiang;
    private ChineseFontTextView ctvPc2Liuyan;
    private EditText etPc2Liuyan;

    private ChineseFontTextView ctvPc3Yusuan;
    private EditText etPc3Yusuan;
    private ChineseFontTextView ctvPc3Waijing;
    private TextView etPc3Waijing;
    private ChineseFontTextView ctvPc3Leixing;
    private TextView etPc3Leixing;
    private ChineseFontTextView ctvPc3Xiangkuangshu;
    private TextView etPc3Xiangkuangshu;
    private ChineseFontTextView ctvPc3Liuyan;
    private EditText etPc3Liuyan;

    private ChineseFontTextView ctvPc4Shengao;
    private EditText etPc4Shengao;
    private ChineseFontTextView ctvPc4Tizhong;
    private EditText etPc4Tizhong;
    private ChineseFontTextView ctvPc4Sanwei;
    private EditText etPc4Sanwei;
    private ChineseFontTextView ctvPc4Yusuan;
    private EditText etPc4Yusuan;
    private ChineseFontTextView ctvPc4Kuanshi;
    private TextView etPc4Kuanshi;
    private ChineseFontTextView ctvPc4Liuyan;
    private EditText etPc4Liuyan;

    //保存按钮
    private Button btnSave;

    /**
     * Form kind read from the launch Intent; 0 to 3 select a section, and it is sent as type+1, so
     * type 0 goes out as "1".
     */
    private int type;
    /**
     * Kept in a field because the finish and cancel handlers inside its custom layout must reach
     * the picker while it is still being built; it is replaced on every date tap.
     */
    private TimePickerView pvTime;



    /**
     * Filled by switchParam just before the request, from the visible section's budget and liuyan
     * inputs; the liuyan inputs are never validated, so message may be an empty string.
     */
    private String budget,message;

    /**
     * Date as produced by StringFormatUtils.formatDate; set only by the date picker and sent in
     * extend4 for type 0, while the formatDateChina text goes only to the screen.
     */
    private String weddingDay;

    /**
     * Header drawables chosen by switchType: bg_0 for type 0 through bg_3 for type 3.
     */
    public static final int bg_0 = R.drawable.jiudianbg;
    public static final int bg_1 = R.drawable.bg_1;
    public static final int bg_2 = R.drawable.privatebg;
    public static final int bg_3 = R.drawable.hunshadingzhibg;
    /**
     * Label last picked in the matching bottom sheet, mirroring the text shown in its TextView.
     */
    private String cenggao;
    private String xiangkuangshu = "";
    private String leixing = "";
    private String kuanshi = "";

    private String waijing = "";
    private String shexiang = "";
    private String genpai = "";
    private String dengguangxiu = "";
    private String sexi = "";
    /**
     * Request slots shared by every type. Pickers write the chosen position plus one as text, and
     * switchParam overwrites some slots with typed values: type 0 sends etPc1Zhuoshu, etPc1Renshu,
     * weddingDay and etPc1Didian in extend2 to extend5 plus the cenggao code in extend6; type 3
     * sends shengao, tizhong and sanwei text in extend2 to extend4 plus the kuanshi code in
     * extend5. Slots a type never fills stay null, e.g. extend6 outside type 0.
     */
    private String extend2,extend3,extend4,extend5,extend6;
    /**
     * Launches the form; type must be 0 to 3 to get a visible section, since switchType ignores
     * other values and notNullCheck then lets every field pass.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CustomizeMeNewActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw under the status bar so the header image reaches the top edge; the new
        // flags are OR-ed in so existing UI flags are kept.
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
// 透明状态栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_customize_me_new);
        // A missing extra falls back to 0, the first section. initView must bind the views before
        // switchType and initListener dereference them.
        type = getIntent().getIntExtra("type", 0);
        initView();
        switchType();
        initListener();
    }


    @Override
    protected boolean enableLightMode() {
        return false;
    }


    /**
     * Shows only the current type's section and swaps the header image; for a type outside 0 to 3
     * nothing changes and the layout's own visibility stays.
     */
    private void switchType() {
        if (type == 0) {
            llPc1Parent.setVisibility(View.VISIBLE);
            llPc2Parent.setVisibility(View.GONE);
            llPc3Parent.setVisibility(View.GONE);
            llPc4Parent.setVisibility(View.GONE);
            ivOne.setImageResource(bg_0);
        } else if (type == 1) {
            llPc1Parent.setVisibility(View.GONE);
            llPc2Parent.setVisibility(View.VISIBLE);
            llPc3Parent.setVisibility(View.GONE);
            llPc4Parent.setVisibility(View.GONE);
            ivOne.setImageResource(bg_1);
        } else if (type == 2) {
            llPc1Parent.setVisibility(View.GONE);
            llPc2Parent.setVisibility(View.GONE);
            llPc3Parent.setVisibility(View.VISIBLE);
            llPc4Parent.setVisibility(View.GONE);
            ivOne.setImageResource(bg_2);
        } else if (type == 3) {
            llPc1Parent.setVisibility(View.GONE);
            llPc2Parent.setVisibility(View.GONE);
            llPc3Parent.setVisibility(View.GONE);
            llPc4Parent.setVisibility(View.VISIBLE);
            ivOne.setImageResource(bg_3);
        }
    }

    private void initView() {
        ivOne = findViewById(R.id.iv_one);

        ivCustomizeBack = (ImageView) findViewById(R.id.iv_customize_back);

        chineseFontTextView = (ChineseFontTextView) findViewById(R.id.chineseFontTextView);

        ctvPc1Zhuoshu = (ChineseFontTextView) findViewById(R.id.ctv_pc_1_zhuoshu);
        etPc1Zhuoshu = (EditText) findViewById(R.id.et_pc_1_zhuoshu);
        ctvPc1Yusuan = (ChineseFontTextView) findViewById(R.id.ctv_pc_1_yusuan);
        etPc1Yusuan = (EditText) findViewById(R.id.et_pc_1_yusuan);
        ctvPc1Renshu = (ChineseFontTextView) findViewById(R.id.ctv_pc_1_renshu);
        etPc1Renshu = (EditText) findViewById(R.id.et_pc_1_renshu);
        ctvPc1Time = (ChineseFontTextView) findViewById(R.id.ctv_pc_1_time);
        etPc1Time = (TextView) findViewById(R.id.et_pc_1_time);
        ctvPc1Didian = (ChineseFontTextView) findViewById(R.id.ctv_pc_1_didian);
        etPc1Didian = (EditText) findViewById(R.id.et_pc_1_didian);
        ctvPc1Cenggao = (ChineseFontTextView) findViewById(R.id.ctv_pc_1_cenggao);
        etPc1Cenggao = (TextView) findViewById(R.id.et_pc_1_cenggao);
        ctvPc1Liuyan = (ChineseFontTextView) findViewById(R.id.ctv_pc_1_liuyan);
        etPc1Liuyan = (EditText) findViewById(R.id.et_pc_1_liuyan);

        ctvPc2Yusuan = (ChineseFontTextView) findViewById(R.id.ctv_pc_2_yusuan);
        etPc2Yusuan = (EditText) findViewById(R.id.et_pc_2_yusuan);
        ctvPc2Sexi = (ChineseFontTextView) findViewById(R.id.ctv_pc_2_sexi);
        etPc2Sexi = (TextView) findViewById(R.id.et_pc_2_sexi);
        ctvPc2Dengguangxiu = (ChineseFontTextView) findViewById(R.id.ctv_pc_2_dengguangxiu);
        etPc2Dengguangxiu = (TextView) findViewById(R.id.et_pc_2_dengguangxiu);
        ctvPc2Genpai = (ChineseFontTextView) findViewById(R.id.ctv_pc_2_genpai);
        etPc2Genpai = (TextView) findViewById(R.id.et_pc_2_genpai);
        ctvPc2Shexiang = (ChineseFontTextView) findViewById(R.id.ctv_pc_2_shexiang);
        etPc2Shexiang = (TextView) findViewById(R.id.et_pc_2_shexiang);
        ctvPc2Liuyan = (ChineseFontTextView) findViewById(R.id.ctv_pc_2_liuyan);
        etPc2Liuyan = (EditText) findViewById(R.id.et_pc_2_liuyan);

        ctvPc3Yusuan = (ChineseFontTextView) findViewById(R.id.ctv_pc_3_yusuan);
        etPc3Yusuan = (EditText) findViewById(R.id.et_pc_3_yusuan);
        ctvPc3Waijing = (ChineseFontTextView) findViewById(R.id.ctv_pc_3_waijing);
        etPc3Waijing = (TextView) findViewById(R.id.et_pc_3_waijing);
        ctvPc3Leixing = (ChineseFontTextView) findViewById(R.id.ctv_pc_3_leixing);
        etPc3Leixing = (TextView) findViewById(R.id.et_pc_3_leixing);
        ctvPc3Xiangkuangshu = (ChineseFontTextView) findViewById(R.id.ctv_pc_3_xiangkuangshu);
        etPc3Xiangkuangshu = (TextView) findViewById(R.id.et_pc_3_xiangkuangshu);
        ctvPc3Liuyan = (ChineseFontTextView) findViewById(R.id.ctv_pc_3_liuyan);
        etPc3Liuyan = (EditText) findViewById(R.id.et_pc_3_liuyan);

        ctvPc4Shengao = (ChineseFontTextView) findViewById(R.id.ctv_pc_4_shengao);
        etPc4Shengao = (EditText) findViewById(R.id.et_pc_4_shengao);
        ctvPc4Tizhong = (ChineseFontTextView) findViewById(R.id.ctv_pc_4_tizhong);
        etPc4Tizhong = (EditText) findViewById(R.id.et_pc_4_tizhong);
        ctvPc4Sanwei = (ChineseFontTextView) findViewById(R.id.ctv_pc_4_sanwei);
        etPc4Sanwei = (EditText) findViewById(R.id.et_pc_4_sanwei);
        ctvPc4Yusuan = (ChineseFontTextView) findViewById(R.id.ctv_pc_4_yusuan);
        etPc4Yusuan = (EditText) findViewById(R.id.et_pc_4_yusuan);
        ctvPc4Kuanshi = (ChineseFontTextView) findViewById(R.id.ctv_pc_4_kuanshi);
        etPc4Kuanshi = (TextView) findViewById(R.id.et_pc_4_kuanshi);
        ctvPc4Liuyan = (ChineseFontTextView) findViewById(R.id.ctv_pc_4_liuyan);
        etPc4Liuyan = (EditText) findViewById(R.id.et_pc_4_liuyan);

        //保存按钮
        btnSave = (Button) findViewById(R.id.btn_save);
        // initListener needs btnSave, every picker TextView and the back arrow already bound, so
        // it must follow those lookups; it does not use the four section containers found below.
        initListener();

        llPc1Parent = (LinearLayout) findViewById(R.id.ll_pc_1_parent);
        llPc2Parent = (LinearLayout) findViewById(R.id.ll_pc_2_parent);
        llPc3Parent = (LinearLayout) findViewById(R.id.ll_pc_3_parent);
        llPc4Parent = (LinearLayout) findViewById(R.id.ll_pc_4_parent);
    }

    /**
     * Listeners on views in hidden sections stay set but cannot fire, since GONE views take no
     * taps, so only the current type's pickers write the shared extend slots.
     */
    private void initListener() {
        btnSave.setOnClickListener(this::commit);
        etPc1Cenggao.setOnClickListener(this::onCengaoSelect);
        etPc1Time.setOnClickListener(this::onTimeSelect);
        etPc2Sexi.setOnClickListener(this::onSexiSelect);
        etPc2Dengguangxiu.setOnClickListener(this::onDengguangxiuSelect);
        etPc2Genpai.setOnClickListener(this::onGenpaiSelect);
        etPc2Shexiang.setOnClickListener(this::onShexiangSelect);
        etPc3Waijing.setOnClickListener(this::onWaijingSelect);
        etPc3Leixing.setOnClickListener(this::onLeixingSelect);
        etPc3Xiangkuangshu.setOnClickListener(this::onXiangkuangshuSelect);
        etPc4Kuanshi.setOnClickListener(this::onKuanshiSelect);
        ivCustomizeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputmethod(v);
                finish();
            }
        });

    }

    private void closeInputmethod(View v) {
        KeyBoardUtils.closeKeyBoard(this,v);
    }

    /**
     * Type 2 picker; writes String.valueOf(pos+1) to extend4, so a reported pos of 2 sends "3".
     */
    private void onXiangkuangshuSelect(View view) {
        //拍婚纱的弹出框
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("数量少");
        dialog.addItem("数量中");
        dialog.addItem("数量多");
        dialog.setOnItemClickListener((int pos, String name) -> {
            xiangkuangshu = name;
            etPc3Xiangkuangshu.setText(xiangkuangshu);
            extend4 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Type 2 picker; its code goes to extend3.
     */
    private void onLeixingSelect(View view) {
        //拍婚纱的弹出框
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("传统风格");
        dialog.addItem("潮流风格");
        dialog.addItem("网红风格");
        dialog.setOnItemClickListener((int pos, String name) -> {
            leixing = name;
            etPc3Leixing.setText(leixing);
            extend3 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Type 3 picker with the same three labels as onLeixingSelect but a different slot: its code
     * goes to extend5.
     */
    private void onKuanshiSelect(View view) {
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("传统风格");
        dialog.addItem("潮流风格");
        dialog.addItem("网红风格");
        dialog.setOnItemClickListener((int pos, String name) -> {
            kuanshi = name;
            etPc4Kuanshi.setText(kuanshi);
            extend5 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Type 2 picker with six choices; its code goes to extend2.
     */
    private void onWaijingSelect(View view) {
        //外景的弹出框
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("不需要");
        dialog.addItem("市区外景");
        dialog.addItem("市区+水景+沙漠");
        dialog.addItem("市区+林场+草原");
        dialog.addItem("市区+草原+塞里木");
        dialog.addItem("内地旅拍");
        dialog.setOnItemClickListener((int pos, String name) -> {
            waijing = name;
            etPc3Waijing.setText(waijing);
            extend2 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Type 1 picker; its code goes to extend5.
     */
    private void onShexiangSelect(View view) {
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("不需要");
        dialog.addItem("单机位高清摄像");
        dialog.addItem("双机位高清摄像");
        dialog.addItem("单机位单反摄像");
        dialog.addItem("双机位单反摄像");
        dialog.setOnItemClickListener((int pos, String name) -> {
            shexiang = name;
            etPc2Shexiang.setText(shexiang);
            extend5 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    //跟拍弹出框
    private void onGenpaiSelect(View view) {
        // Type 1 picker for extend4; here "不需要" is the last item while other pickers list it
        // first, so the same label yields different codes in different slots.
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("单机位");
        dialog.addItem("双机位");
        dialog.addItem("不需要");
        dialog.setOnItemClickListener((int pos, String name) -> {
            genpai = name;
            etPc2Genpai.setText(genpai);
            extend4 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Type 1 picker; its code goes to extend3.
     */
    private void onDengguangxiuSelect(View view) {
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("需要");
        dialog.addItem("不需要");
        dialog.setOnItemClickListener((int pos, String name) -> {
            dengguangxiu = name;
            etPc2Dengguangxiu.setText(dengguangxiu);
            extend3 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Type 1 picker with nine colour choices; its code goes to extend2, from "1" for the first
     * item to "9" for the last when pos counts from 0.
     */
    private void onSexiSelect(View view) {
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("赤");
        dialog.addItem("橙");
        dialog.addItem("黄");
        dialog.addItem("绿");
        dialog.addItem("青");
        dialog.addItem("蓝");
        dialog.addItem("紫");
        dialog.addItem("黑");
        dialog.addItem("白");
        dialog.setOnItemClickListener((int pos, String name) -> {
            sexi = name;
            etPc2Sexi.setText(sexi);
            extend2 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Hides the keyboard first because the neighbouring inputs are EditTexts that may hold focus.
     * A new picker is built on each tap.
     */
    private void onTimeSelect(View view) {
        closeInputmethod(view);
        //时间选择器
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        // The allowed range runs from today to the same day ten years later; set changes only the
        // date, so both ends keep the current time of day from getInstance.
        Calendar startDate = Calendar.getInstance();
        startDate.set(year, month, day);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year + 10, month, day);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Same instant in two formats: the Chinese one on screen, which notNullCheck
                // tests, and the other in weddingDay for the request.
                etPc1Time.setText(StringFormatUtils.formatDateChina(date.getTime()));
                weddingDay = StringFormatUtils.formatDate(date.getTime());
            }
        }).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.item_user_wedding_day, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvAddTimeFinish = (TextView)v.findViewById(R.id.tv_finish);
                        TextView tvAddTimeCancel = (TextView)v.findViewById(R.id.tv_cancel);

                        tvAddTimeFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker hand its current wheel value to the
                                // OnTimeSelectListener above; cancel only dismisses, so text and
                                // weddingDay stay as they were.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });

                        tvAddTimeCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                }).build();
        pvTime.show();
    }

    /**
     * Type 0 picker; its code goes to extend6, the only slot switchParam leaves to a picker for
     * type 0.
     */
    private void onCengaoSelect(View view) {
        BottomSheetListDialog2 dialog = new BottomSheetListDialog2(this);
        dialog.addItem("3米左右");
        dialog.addItem("4米左右");
        dialog.addItem("5米左右");
        dialog.addItem("6米左右");
        dialog.setOnItemClickListener((int pos, String name) -> {
            cenggao = name;
            etPc1Cenggao.setText(cenggao);
            extend6 = String.valueOf(pos+1);
        });
        dialog.show();
    }

    /**
     * Checks only the current type's section, in screen order, toasting the first empty field and
     * returning false. Picker fields are tested by their displayed text, which in this class is
     * set together with their extend slot. The liuyan inputs are never checked, and a type outside
     * 0 to 3 passes.
     */
    private boolean notNullCheck() {
        if (type == 0) {
            if (TextUtils.isEmpty(etPc1Zhuoshu.getText())) {
                Toaster.show("请输入桌数");
                return false;
            }
            if (TextUtils.isEmpty(etPc1Yusuan.getText())) {
                Toaster.show("请输入预算");
                return false;
            }
            if (TextUtils.isEmpty(etPc1Renshu.getText())) {
                Toaster.show("请输入人数");
                return false;
            }
            // In this class the time text is written only together with weddingDay, so passing
            // this check means extend4 will not be null for type 0.
            if (TextUtils.isEmpty(etPc1Time.getText())) {
                Toaster.show("请选择时间");
                return false;
            }
            if (TextUtils.isEmpty(etPc1Didian.getText())) {
                Toaster.show("请输入地点");
                return false;
            }
            if (TextUtils.isEmpty(etPc1Cenggao.getText())) {
                Toaster.show("请选择层高");
                return false;
            }
        }
        if (type == 1) {
            if (TextUtils.isEmpty(etPc2Yusuan.getText())) {
                Toaster.show("请输入预算");
                return false;
            }
            if (TextUtils.isEmpty(etPc2Sexi.getText())) {
                Toaster.show("请选择色系");
                return false;
            }
            if (TextUtils.isEmpty(etPc2Dengguangxiu.getText())) {
                Toaster.show("请选择灯光秀");
                return false;
            }
            if (TextUtils.isEmpty(etPc2Genpai.getText())) {
                Toaster.show("请选择跟拍");
                return false;
            }
            if (TextUtils.isEmpty(etPc2Shexiang.getText())) {
                Toaster.show("请选择摄像");
                return false;
            }
        }
        if (type == 2) {
            if (TextUtils.isEmpty(etPc3Yusuan.getText())) {
                Toaster.show("请输入预算");
                return false;
            }
            if (TextUtils.isEmpty(etPc3Waijing.getText())) {
                Toaster.show("请选择外景");
                return false;
            }
            if (TextUtils.isEmpty(etPc3Leixing.getText())) {
                Toaster.show("请选择类型");
                return false;
            }
            if (TextUtils.isEmpty(etPc3Xiangkuangshu.getText())) {
                Toaster.show("请选择相框数");
                return false;
            }
        }
        if (type == 3) {
            if (TextUtils.isEmpty(etPc4Shengao.getText())) {
                Toaster.show("请输入身高");
                return false;
            }
            if (TextUtils.isEmpty(etPc4Tizhong.getText())) {
                Toaster.show("请输入体重");
                return false;
            }
            if (TextUtils.isEmpty(etPc4Sanwei.getText())) {
                Toaster.show("请输入三围");
                return false;
            }
            if (TextUtils.isEmpty(etPc4Yusuan.getText())) {
                Toaster.show("请输入预算");
                return false;
            }
            if (TextUtils.isEmpty(etPc4Kuanshi.getText())) {
                Toaster.show("请选择款式");
                return false;
            }
        }
        return true;
    }

    /**
     * Order matters: validate, show the loading indicator, then let switchParam fill the slots
     * before the request reads them. The request runs on the io scheduler and its result is
     * handled on the main thread; type 3 is sent as "4".
     */
    private void commit(View view) {
        //检测输入内容
        boolean flag = notNullCheck();
        // Returning here before showLoading means a failed check leaves no loading indicator up.
        if (!flag) return;

        //螺旋进度条
        showLoading();
        //参数归位
        switchParam();

        //网络请求
        ApiProvider.getUserApi().newPrivateCustom((type+1)+"", extend2, extend3, extend4, extend5, extend6, budget, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<String>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // Toasts, closes the form, then posts PostCustomEvent so RxBus subscribers
                    // learn that an order was submitted.
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Toaster.show("提交成功");
                        finish();
                        RxBus.post(new PostCustomEvent());
                    }
                });
    }

    /**
     * Copies typed inputs into the request fields for the current type; picker-written slots it
     * does not touch keep their codes.
     */
    private void switchParam() {
        //根据type将各自的预算和留言拿出来
        if (type == 0) {
            // Type 0 replaces any earlier values in extend2 to extend5 with typed values and
            // weddingDay; extend6 keeps the cenggao code.
            extend2 = etPc1Zhuoshu.getText().toString();
            extend3 = etPc1Renshu.getText().toString();
            extend4 = weddingDay;
            extend5 = etPc1Didian.getText().toString();
            budget = etPc1Yusuan.getText().toString();
            message = etPc1Liuyan.getText().toString();
        }
        // Types 1 and 2 send picker codes only, so their extend slots stay as the pickers wrote
        // them; type 2 never fills extend5 or extend6.
        if (type == 1) {
            budget = etPc2Yusuan.getText().toString();
            message = etPc2Liuyan.getText().toString();
        }
        if (type == 2) {
            budget = etPc3Yusuan.getText().toString();
            message = etPc3Liuyan.getText().toString();
        }
        if (type == 3) {
            budget = etPc4Yusuan.getText().toString();
            message = etPc4Liuyan.getText().toString();
            // Type 3 overwrites extend2 to extend4 with shengao, tizhong and sanwei text, keeping
            // extend5 from the kuanshi picker.
            extend2 = etPc4Shengao.getText().toString();
            extend3 = etPc4Tizhong.getText().toString();
            extend4 = etPc4Sanwei.getText().toString();
        }
    }

}
