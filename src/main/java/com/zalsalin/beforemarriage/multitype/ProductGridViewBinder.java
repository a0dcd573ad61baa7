/*
 * Shows a ProductGrid as a two-column grid nested inside an outer list row. Each row is a
 * RecyclerView built in code with its own MultiTypeAdapter, which renders products through
 * ProductSmallViewBinder. Binding only replaces that adapter's items.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.entity.ProductGrid;
import com.zalsalin.beforemarriage.util.DisplayUtils;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 产品二列网格
 */
public class ProductGridViewBinder extends ItemViewBinder<ProductGrid, ProductGridViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // There is no layout file: the row is a new RecyclerView, so its layout params and padding
        // are set in the holder.
        RecyclerView root = new RecyclerView(parent.getContext());
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ProductGrid grid) {
        holder.bind(grid);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        MultiTypeAdapter adapter;

        ViewHolder(View root) {
            super(root);
            recyclerView = (RecyclerView) root;
            // Full width and wrapped height, so the grid grows to show all of its products inside
            // the outer list.
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView.setNestedScrollingEnabled(false); // 禁用嵌套滚动
            recyclerView.setLayoutManager(new GridLayoutManager(root.getContext(), 2));
            int padding = DisplayUtils.dp2px(root.getContext(), 12);
            // 12dp of padding on the left and right only, with none at the top or bottom.
            recyclerView.setPadding(padding, 0, padding, 0);

            adapter = new MultiTypeAdapter();
            // Only BusProductEntity is registered, so grid.products is expected to hold products
            // only.
            adapter.register(BusProductEntity.class, new ProductSmallViewBinder());
            recyclerView.setAdapter(adapter);
        }

        private void bind(ProductGrid grid) {
            adapter.setItems(grid.products);
            // The whole grid is redrawn on each bind, with no diffing against the previous list.
            adapter.notifyDataSetChanged();
        }
    }
}
