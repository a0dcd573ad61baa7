/*
 * Lists message entries page by page: RecyclerFragment drives the paging, and each InfMessageVo
 * row is bound with its view binder.
 */
package com.zalsalin.beforemarriage.module.user;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.base.RecyclerFragment;
import com.zalsalin.beforemarriage.entity.InfMessageVo;
import com.zalsalin.beforemarriage.multitype.MessageViewBinderViewBinder;
import com.zalsalin.beforemarriage.net.ApiProvider;

import io.reactivex.Single;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class NewMessageFragment extends RecyclerFragment {

    @Override
    protected void onCreateView(@NonNull MultiTypeAdapter adapter) {
        adapter.register(InfMessageVo.class, new MessageViewBinderViewBinder());
    }

    @Override
    protected Single<? extends List<?>> onLoadData(int page, int pageSize) {
        // Page and size come from RecyclerFragment; the third argument is always null here.
        return ApiProvider.getConfigApi().findMessageList(page, pageSize, null);
    }

}
