/*
 * Shows either a remote page or an HTML string in a WebView, with the given title. onCreate reads
 * the extras, where a URL takes priority over content, then finds the views, configures the
 * WebView and loads one of the two. HTML longer than 4096 characters travels through the static
 * contentBuffer instead of the Intent, and onDestroy clears that buffer once a finishing instance
 * still owns it. A progress bar tracks loading, and after each load a script scales images to fit.
 */
package com.zalsalin.beforemarriage.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

/**
 * 加载网页或展示HTML内容的Activity
 */
public class WebViewActivity extends ToolbarActivity {

    private static final String KEY_TITLE = "title";

    /**
     * content must be non-null because its length is read. For 5000 characters, only a flag goes
     * into the Intent and the text waits in contentBuffer, which a later long call overwrites.
     */
    public static void start(Context context, String title, String content) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(KEY_TITLE, title);
        // 内容过长时通过静态变量传递，避免超出Intent大小限制
        if(content.length() > 4096) {
            starter.putExtra("hasContentBuffer", true);
            contentBuffer = content;
        } else {
            starter.putExtra("content", content);
        }
        context.startActivity(starter);
    }

    public static void startFromUrl(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(KEY_TITLE, title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    private String mTitle;
    private String mContent;
    private String mUrl;
    WebView mWebView;
    ProgressBar mPbLoadWeb;

    /**
     * Shared across instances, it is written by start and read by initParam, so it must be set
     * before the activity is created.
     */
    public static String contentBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getExtras();
        if(arguments != null)
            initParam(arguments);
        setContentView(R.layout.activity_web_view);
        setTitle(mTitle);
        initView();
        setupWebView();
        if(mUrl != null) {
            mWebView.loadUrl(mUrl);
        } else {
            mPbLoadWeb.setVisibility(View.GONE);
            // Relative links and images in the HTML resolve against the API base URL with every
            // "api/" removed.
            mWebView.loadDataWithBaseURL(ApiProvider.getRetrofit().baseUrl().toString().replace("api/", ""), mContent, "text/html",  "UTF-8",null);
        }
    }

    private void initView() {
        mWebView = findViewById(R.id.web_view);
        mPbLoadWeb = findViewById(R.id.pb_load_web);
    }

    protected void initParam(@NonNull Bundle arguments) {
        mTitle = arguments.getString(KEY_TITLE);
        mUrl = arguments.getString("url");
        if(mUrl != null) {
            return;
        }
        // The buffer is read only when start set the flag; otherwise the content extra is used,
        // which may be null.
        if (arguments.getBoolean("hasContentBuffer")) {
            mContent = contentBuffer;
        } else {
            mContent = arguments.getString("content");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoadWeb.setProgress(newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 页面开始加载时显示加载进度条
                mPbLoadWeb.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPbLoadWeb.setVisibility(View.GONE);
                // Runs after every finished load, including back navigation, so images on each
                // page are rescaled.
                setupImg();
            }

        });
        WebSettings webSettings = mWebView.getSettings();
        // 载入js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setBlockNetworkImage(false);
        // 是否使用预览模式加载界面
        webSettings.setLoadWithOverviewMode(true);
        // 是否自动加载图像
        webSettings.setLoadsImagesAutomatically(true);
        // 启用localStorage 和 sessionStorage
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP subresources on HTTPS pages; the setting exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    // 限制图片宽度不超过屏幕并按比例缩放
    private void setupImg() {
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first, and the activity handles it only when no
        // history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //表示按返回键 时的操作
            mWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        // 重建时仍需读取缓冲内容，结束时才释放
        if (isFinishing() && mContent == contentBuffer) {
            contentBuffer = null;
        }
    }

}
