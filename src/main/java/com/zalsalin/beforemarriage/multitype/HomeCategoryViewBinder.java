/*
 * Renders a HomeCategory row as a nested RecyclerView. Each holder builds its own MultiTypeAdapter
 * and registers HomeCategoryItemViewBinder for BusCategoryEntity. On bind it hands the row's
 * categorys list to that adapter and refreshes it.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusCategoryEntity;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeCategoryViewBinder extends ItemViewBinder<HomeCategory, HomeCategoryViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_category, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeCategory item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView recyclerView;
        final MultiTypeAdapter adapter;

        ViewHolder(View root) {
            super(root);
            recyclerView = root.findViewById(R.id.rv_home_category);
            // Created once per holder in the constructor, so a recycled row keeps the same adapter
            // and only swaps its items in bind.
            adapter = new MultiTypeAdapter();
            adapter.register(BusCategoryEntity.class, new HomeCategoryItemViewBinder());
            recyclerView.setAdapter(adapter);
        }

        void bind(HomeCategory item) {
            adapter.setItems(item.categorys);
            // A full refresh is used because the item list is replaced wholesale, with no diff
            // against the previous row's items.
            adapter.notifyDataSetChanged();
        }
    }
}
