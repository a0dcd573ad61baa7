/*
 * Shows a list of BusCategoryEntity items as a five-column grid inside a banner page. One instance
 * is both the banner's holder factory and the holder, because createHolder returns this.
 * createView inflates the RecyclerView and keeps it in the field, and UpdateUI then fills it, so
 * createView must run before UpdateUI.
 */
package com.zalsalin.beforemarriage.multitype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusCategoryEntity;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MenuViewHolder implements CBViewHolderCreator<Holder>, Holder<List<BusCategoryEntity>> {
    /**
     * Stays null until createView runs, and UpdateUI reads it without a check.
     */
    private RecyclerView mRecyclerView = null;

    @Override
    public View createView(Context context) {
        mRecyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_home_function, null, false);
        return mRecyclerView;
    }

    @Override
    public void UpdateUI(Context context, int position, List<BusCategoryEntity> data) {
        final Items items = new Items();
        final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(BusCategoryEntity.class, new HomeFunctionItemViewBinder());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        // Items are added after the adapter is attached, so the notifyDataSetChanged call is what
        // makes the grid redraw; twelve entries lay out as rows of 5, 5 and 2.
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Holder createHolder() {
        return this;
    }
}
