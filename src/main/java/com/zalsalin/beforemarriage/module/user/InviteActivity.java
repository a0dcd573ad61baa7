/*
 * Shows the invitation rules in a WebView. On create it hides the page progress bar and shows the
 * screen's loading indicator, then asks the config API for clauses under the invite code on an IO
 * thread. On the main thread it loads the first clause's HTML. An empty result is filtered out, so
 * onNext never runs and the page stays blank. The request is tied to the activity's destroy scope,
 * and the WebView is destroyed along with the activity.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.PaperKeys;
import com.zalsalin.beforemarriage.entity.InfClauseInfoEntity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 邀请规则: shows the invitation-rule clause from the server in a WebView.
 */
public class InviteActivity extends ToolbarActivity {

    private WebView mWebView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("邀请规则");
        mWebView = findViewById(R.id.web_view);
        // Hidden here; loading progress is shown through showLoading on the next line.
        findViewById(R.id.pb_load_web).setVisibility(View.GONE);
        showLoading();
        // filter turns the call into a Maybe, hence toObservable; an empty list completes without
        // onNext. subscribeOn runs the request off the main thread, and observeOn returns the
        // result to the main thread, where the WebView must be touched.
        ApiProvider.getApiCfgControllerApi()
                .findInfClauseInfoAllUsingPOST(PaperKeys.INVITE_CODE)
                .filter(result -> result.size() > 0)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(new BaseObserver<List<InfClauseInfoEntity>>(this) {
                    // get(0) cannot go out of range, because the filter passes only lists with at
                    // least one element. The base URL drops every "api/" from the Retrofit base,
                    // so a base ending in /api/ becomes the server root.
                    @Override
                    public void onNext(List<InfClauseInfoEntity> result) {
                        // Relative links in the HTML resolve against the server root, as in
                        // WebViewActivity.
                        mWebView.loadDataWithBaseURL(ApiProvider.getRetrofit().baseUrl().toString().replace("api/", ""),
                                result.get(0).getContent(), "text/html", "UTF-8", null);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources after the activity is torn down; the view must not be
        // used after this.
        mWebView.destroy();
    }
}
