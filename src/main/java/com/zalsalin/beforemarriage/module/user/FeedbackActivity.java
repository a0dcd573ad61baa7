/*
 * Shows the user's past feedback as a paged list with pull-to-refresh and load-more, plus a button
 * to write new feedback and a link that fetches and dials a service number. onCreate binds the
 * views, then initData wires the adapter and calls onRefresh. onRefresh and onLoadMore both run
 * updateData, which replaces or appends rows in the shared list mDdata and advances page. The
 * disposable field holds the one request in flight, so a new refresh or load-more cancels the
 * previous one. A successful submit in IssueOpinionActivity returns RESULT_OK, which triggers a
 * fresh reload.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseSingleObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.PaperKeys;
import com.zalsalin.beforemarriage.entity.InfFeedbackEntity;
import com.zalsalin.beforemarriage.multitype.FeedBackViewBinderViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.IntentUtils;
import com.zalsalin.beforemarriage.widget.IOSAlertDialog;
import com.zalsalin.loadmore.LoadMoreDelegate;
import com.zalsalin.loadmore.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import me.drakeet.multitype.MultiTypeAdapter;

public class FeedbackActivity extends ToolbarActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private TextView mTvFeedbackRight;
    private RecyclerView mRvFeedback;
    private Button mBtnFeedback;
    private SwipeRefreshLayout mSwrlLayout;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list handed to the adapter by reference; updateData changes it in place and then
     * notifies the delegate.
     */
    private List<InfFeedbackEntity> mDdata;
    /**
     * Next page to request, starting at 1; onRefresh resets it and it moves forward only after a
     * full page arrives.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Subscription of the request in flight, or null when there is none; cleared when a request
     * ends, and disposed when a new one starts or the activity is destroyed.
     */
    private Disposable disposable;
    private LoadMoreDelegate loadMoreDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setStatusContent(R.id.imageView5);
        setTitle("反馈意见");
        // initView must run first because initData uses the RecyclerView found there.
        initView();
        initData();
    }

    private void initData() {
        mDdata = new ArrayList<>();
        multiTypeAdapter = new MultiTypeAdapter();
        mRvFeedback.setLayoutManager(new LinearLayoutManager(this));
        multiTypeAdapter.register(InfFeedbackEntity.class, new FeedBackViewBinderViewBinder());
        // The delegate wraps the adapter, is itself set as the RecyclerView adapter, and reports
        // load-more requests to this activity's onLoadMore.
        loadMoreDelegate = new LoadMoreDelegate(mRvFeedback, multiTypeAdapter, this);
        mRvFeedback.setAdapter(loadMoreDelegate);
        multiTypeAdapter.setItems(mDdata);
        // The loading layout stays until the first response chooses the success, empty or error
        // layout.
        getStatusLayoutManager().showLoadingLayout();
        onRefresh();
    }

    private void initView() {
        mTvFeedbackRight = findViewById(R.id.tv_feedback_right);
        mTvFeedbackRight.setOnClickListener(this);
        mRvFeedback = findViewById(R.id.rv_feedback);
        mBtnFeedback = findViewById(R.id.btn_feedback);
        mBtnFeedback.setOnClickListener(this);

        mSwrlLayout = findViewById(R.id.swrl_layout);
        mSwrlLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback:
                // Request code PaperKeys.FEEDBACK is matched in onActivityResult to refresh after a
                // successful submission.
                startActivityForResult(new Intent(this, IssueOpinionActivity.class), PaperKeys.FEEDBACK);
                break;
            case R.id.tv_feedback_right:
                // Fetches one config entry for the key CONFIG_SERVICE_TEL. An empty list is
                // filtered out, so no dialog appears; otherwise showTel gets the first entry's
                // value. The subscription is scoped to the activity's destruction.
                ApiProvider.getApiCfgControllerApi()
                        .syscoflistUsingGET(1, 1, Collections.singletonList("CONFIG_SERVICE_TEL"))
                        .filter(list -> !list.isEmpty())
                        .map(list -> list.get(0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(untilDestroyScope())
                        .subscribe(entity -> showTel(entity.getValue()), e -> ErrorHandlers.handlerError(this, e));
                break;
        }
    }

    private void updateData() {
        ApiProvider.getConfigApi()
                .feedbackList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<List<InfFeedbackEntity>>(this) {

                    // Captures the page number at subscription time, so the success branch knows
                    // whether this response was for page 1 even if page changes before it arrives.
                    int realPage = page;

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwrlLayout.setRefreshing(false);
                        loadMoreDelegate.loadMoreError();
                        // The error layout replaces the list only when nothing is loaded yet; with
                        // rows already shown, only the load-more footer reports the error.
                        if (mDdata.isEmpty() && !loadMoreDelegate.isEmptyItemShowLoadMore()) {
                            getStatusLayoutManager().showErrorLayout();
                        }
                        disposable = null;
                        ErrorHandlers.handlerError(getContext(), e);
                    }

                    @Override
                    public void onSuccess(List<InfFeedbackEntity> feedbackEntities) {
                        super.onSuccess(feedbackEntities);
                        mSwrlLayout.setRefreshing(false);
                        // A page-1 response replaces the old rows, and any later page is appended.
                        if (realPage == 1) {
                            mDdata.clear();
                        }
                        mDdata.addAll(feedbackEntities);
                        loadMoreDelegate.notifyDataSetChanged();
                        // A full page means more may follow. With pageSize 20, a response of 20
                        // rows moves page from 1 to 2 and allows load-more, while 7 rows leave
                        // page unchanged and mark the end.
                        if (feedbackEntities.size() == pageSize) {
                            page++;
                            loadMoreDelegate.loadMoreComplete();
                        } else {
                            loadMoreDelegate.loadMoreNoMore();
                        }
                        if (mDdata.isEmpty()) {
                            getStatusLayoutManager().showEmptyLayout();
                        } else {
                            getStatusLayoutManager().showSuccessLayout();
                        }
                        disposable = null;
                    }
                });
    }

    @Override
    protected StatusLayoutManager initStatusLayoutManager(View target) {
        return new StatusLayoutManager.Builder(target)
                .setOnStatusChildClickListener(this)
                .setLoadingLayout(R.layout.item_loading)
                .setEmptyLayout(R.layout.status_empty_feedback)
                .setErrorLayout(R.layout.status_error)
                .setErrorClickViewID(R.id.btn_retry)
                .build();
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Marks load-more as finished while page 1 reloads; the success handler then sets complete
        // or no-more from the response size.
        loadMoreDelegate.loadMoreNoMore();
        updateData();
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, page is kept, so this requests the page that the last full response
        // advanced to.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        updateData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
    }

    /**
     * Asks before dialing: the left button passes the number to IntentUtils.callMobile, and the
     * right one has an empty listener.
     */
    public void showTel(final String telephone) {
        new IOSAlertDialog(this).setMessage("拨打\n" + telephone)
                .setLeftButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.callMobile(FeedbackActivity.this, telephone);
                    }
                })
                .setRightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when IssueOpinionActivity finished with RESULT_OK for this request code.
        if (resultCode == RESULT_OK && requestCode == PaperKeys.FEEDBACK) {
            onRefresh();
        }
    }

}
