/*
 * Shows the about page: a version label read from the installed package and an HTML body fetched
 * from the user API and rendered in a WebView. onCreate must bind the views, then configure the
 * WebView, then request the content, because the success callback loads into mWebView and relies
 * on the client that setupWebView installs. The loading layout shown in intData is switched to the
 * success layout only by that client's onPageFinished, after setupImg has resized the images.
 */
package com.zalsalin.beforemarriage.module.user;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseSingleObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.UpdateDelegate;
import com.zalsalin.beforemarriage.entity.InfClauseInfoEntity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 关于我们
 */
public class AboutActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView mTvAboutVersion;


    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatusContent(R.id.nsv_about);
        initView();
        setTitle("关于我们");
        setupWebView();
        intData();
        // Looking up this app's own package info can throw a checked exception. It is caught so
        // the label keeps its layout text and onCreate still finishes.
        try {
            mTvAboutVersion.setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the about-us content on the io scheduler and delivers it on the main thread,
     * because the WebView must be touched from the UI thread.
     */
    private void intData() {

      // Nothing in this method hides the loading layout. The WebView client's onPageFinished shows
      // the success layout once the HTML has rendered.
      getStatusLayoutManager().showLoadingLayout();
        ApiProvider.getUserApi().getAboutUs().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<InfClauseInfoEntity>(this) {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onSuccess(final InfClauseInfoEntity infClauseInfoEntity) {
                        super.onSuccess(infClauseInfoEntity);


                        // Every "api/" is removed from the Retrofit base URL so that relative
                        // links and images in the HTML resolve against the server root instead of
                        // the API path. For example, a base ending in /api/ ends in / instead.
                        mWebView.loadDataWithBaseURL( ApiProvider.getRetrofit().baseUrl().toString().replace("api/",""), infClauseInfoEntity.getContent(), "text/html", "UTF-8", null );

                    }
                });
    }

    private void initView() {
        mTvAboutVersion = (TextView) findViewById(R.id.tv_about_version);
        mTvAboutVersion.setOnClickListener(this);
        mWebView=findViewById(R.id.web_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_version:
                UpdateDelegate.check(this);
                break;
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }


        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


            }

            //网页加载完成的回调
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load so that images in the freshly loaded document are
                // constrained. It executes JavaScript, which is enabled in the settings below.
                setupImg();
                getStatusLayoutManager().showSuccessLayout();



            }




        });
        WebSettings settings = mWebView.getSettings();
        //自定webview加载方式
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }
    private void setupImg() {
       // Injects a script that caps every img at 100% of its container width with auto height.
       // Wide images then shrink and keep their aspect ratio instead of forcing horizontal
       // scrolling.
       mWebView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i];       " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()");
    }

    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages the user opened inside the WebView. Only when there is no
        // history does the activity handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources after the activity's own teardown, so the view must not
        // be used after this.
        mWebView.destroy();

    }
}
