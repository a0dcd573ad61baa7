/*
 * Shows a paged list of replies to one moment on top of RecyclerFragment. newInstance stores the
 * moment id in the arguments, and onCreate reads it back. onCreateView registers a list-style
 * CommentViewBinder for MomentReplyVo rows, and onLoadData fetches each page and returns just the
 * reply list.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsalin.beforemarriage.base.RecyclerFragment;
import com.zalsalin.beforemarriage.entity.MomentReplyVo;
import com.zalsalin.beforemarriage.multitype.CommentViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.Single;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 回复评论列表
 */
public class ReplyListFragment extends RecyclerFragment {
    private long momentId;

    /**
     * The id goes into the arguments bundle so it is still available when the fragment is
     * recreated. The "id" key must match the one read in onCreate.
     */
    public static ReplyListFragment newInstance(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        ReplyListFragment fragment = new ReplyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires creation through newInstance, because the arguments are read without a null
        // check.
        momentId = bundle.getLong("id");
    }

    @Override
    protected void onCreateView(@NonNull MultiTypeAdapter adapter) {
        adapter.register(MomentReplyVo.class,
                new CommentViewBinder(CommentViewBinder.Style.LIST)
        );
    }

    @Override
    protected Single<? extends List<?>> onLoadData(int page, int pageSize) {
        // Each page requests the moment detail with the page number and page size, and keeps only
        // the nested interaction list as the rows.
        return ApiProvider.getMomentApi()
                .getMomentDetailUsingPOST(momentId, page, pageSize)
                .map(waper -> {
                    return waper.getBusMomentsVo().getBusMomentsinteractionVoList();
                });
    }
}
