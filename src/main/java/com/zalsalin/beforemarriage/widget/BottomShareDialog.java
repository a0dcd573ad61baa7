/*
 * Shows a bottom sheet of share targets built on BottomSheetListDialog. The parent constructor
 * runs first and sets up its own list layout. This constructor then replaces the content with the
 * share layout and wires each share target and the cancel text to the inherited onClick. The
 * setters only store the share title, text, links and image in fields. Every click on a wired view
 * closes the dialog.
 */
package com.zalsalin.beforemarriage.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.R;

public class BottomShareDialog extends BottomSheetListDialog {


    private Context mContext;
    private String mImagePath;
    private String mImageUrl;
    private LinearLayout mWechat;
    private LinearLayout mWechatMoments;
    private LinearLayout mQQ;
    private LinearLayout mWeibo;
    private TextView mCacel;
    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mUrl;


    public BottomShareDialog(@NonNull Context context) {
        super(context);
        // Replaces the layout the parent constructor set, so the views found in initView come from
        // the share layout.
        setContentView(R.layout.item_share_bottom);
        mContext = context;
        initView();
    }

    public BottomShareDialog(@NonNull Context context, @NonNull String imagePath) {
        super(context);
        setContentView(R.layout.item_share_bottom);
        mContext = context;
        mImagePath = imagePath;
        initView();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    private void initView() {
        mWechat = findViewById(R.id.ll_share_wechat);
        mWechatMoments = findViewById(R.id.ll_share_wechat_moments);
        mQQ = findViewById(R.id.ll_share_qq);
        mWeibo = findViewById(R.id.ll_share_weibo);
        mCacel = findViewById(R.id.tv_share_cacel);
        mWechat.setOnClickListener(this);
        mWechatMoments.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mWeibo.setOnClickListener(this);
        // Each view routes to this class's onClick, not to a listener of its own.
        mCacel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These views are never put into the parent's listener map, so this call only dismisses
        // the dialog; the cancel view then also calls cancel().
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_share_cacel: {
                cancel();
                break;
            }
            default:
                break;
        }
    }
}
