/*
 * Takes the clause list returned for the logo tap and opens the first entry's content in a web
 * view screen, passing an empty title.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;

import com.zalsalin.beforemarriage.base.BaseObserver;
import com.zalsalin.beforemarriage.common.WebViewActivity;
import com.zalsalin.beforemarriage.entity.InfClauseInfoEntity;

import java.util.List;

class ClauseObserver extends BaseObserver<List<InfClauseInfoEntity>> {
    private final HomeFragment fragment;

    public ClauseObserver(HomeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onNext(List<InfClauseInfoEntity> infClauseInfoEntities) {
        // get(0) would throw on an empty list; the caller filters out empty lists before
        // subscribing, so onNext only sees at least one entry.
        InfClauseInfoEntity entity = infClauseInfoEntities.get(0);
        WebViewActivity.start(getContext(), "", entity.getContent());
    }
}
