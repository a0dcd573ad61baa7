/*
 * Shows a fixed list of four customization entries in a vertical RecyclerView. onCreate inflates
 * the layout and calls initView before initData, because initData writes the adapter into the
 * RecyclerView field that initView fills, and that field would still be null otherwise. Each entry
 * pairs a remote background image, a local icon drawable and two labels, and
 * PersonalCustomViewBinder renders it.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.entity.PersonalCustomVo;
import com.zalsalin.beforemarriage.multitype.PersonalCustomViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PersonalCustomListActivity extends ToolbarActivity {
    /**
     * Starts the screen with a plain intent and no extras, since the list content never depends on
     * the caller.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,PersonalCustomListActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView rv_mine_pc_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_custom_list);
        initView();
        initData();
    }

    private void initData() {
        Items items = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        PersonalCustomViewBinder personalCustomViewBinder = new PersonalCustomViewBinder();
        String mainImgUrl01="https://www.wedding.example/backgroudImage/hotelBg.png";
        String mainImgUrl02="https://www.wedding.example/backgroudImage/weddingBg.png";
        String mainImgUrl03="https://www.wedding.example/backgroudImage/photoBg.png";
        String mainImgUrl04="https://www.wedding.example/backgroudImage/hunshaBg.png";
        // The constructor takes, in order, an image URL, a drawable id, a display label and a key
        // label.
        PersonalCustomVo personalCustomVo01 = new PersonalCustomVo(mainImgUrl01, R.drawable.icon_pc_item_hotel,"酒店定制","JIUDIANDINGZHI");
        PersonalCustomVo personalCustomVo02 = new PersonalCustomVo(mainImgUrl02, R.drawable.icon_pc_item_hunqing, "婚庆定制","HUNQINGDINGZHI");
        PersonalCustomVo personalCustomVo03 = new PersonalCustomVo(mainImgUrl03, R.drawable.icon_pc_sheying, "摄影定制","SHEYINGDINGZHI");
        PersonalCustomVo personalCustomVo04 = new PersonalCustomVo(mainImgUrl04, R.drawable.icon_pc_item_hunsha, "礼服定制","LIFUDINGZHI");

        // Items appear on screen in the order they are added here.
        items.add(personalCustomVo01);
        items.add(personalCustomVo02);
        items.add(personalCustomVo03);
        items.add(personalCustomVo04);
        // Registration maps the PersonalCustomVo class to its binder, which is how
        // MultiTypeAdapter picks the view for each item.
        adapter.register(PersonalCustomVo.class,personalCustomViewBinder);
        //将适配器绑定到RecyclerView
        rv_mine_pc_list.setAdapter(adapter);
        rv_mine_pc_list.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initView() {
        rv_mine_pc_list = (RecyclerView) findViewById(R.id.rv_mine_pc_list);

    }
}
