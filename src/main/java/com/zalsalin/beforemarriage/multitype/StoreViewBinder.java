/*
 * Binds a BusCompanyEntity into an item_store card showing a cover image, a circular logo, the
 * slogan and the name. The ViewHolder caches the views once, and bind stores the company and fills
 * those views. A row click opens StoreDetailActivity with that company's id.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class StoreViewBinder
        extends ItemViewBinder<BusCompanyEntity, StoreViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_store, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BusCompanyEntity store) {
        holder.bind(store);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on each bind and read by the click listener, so a recycled row opens the
         * company it currently shows.
         */
        BusCompanyEntity store;
        private ImageView ivStoreBg;
        private TextView tvStoreSummary;
        private CircleImageView ivStoreLogo;
        private TextView tvStoreName;

        ViewHolder(View root) {
            super(root);
            ivStoreBg = root.findViewById(R.id.iv_store_bg);
            tvStoreSummary = root.findViewById(R.id.tv_store_summary);
            ivStoreLogo = root.findViewById(R.id.iv_store_logo);
            tvStoreName = root.findViewById(R.id.tv_store_name);
            // The listener is installed once per holder, not once per bind; it relies on bind
            // having already stored a company.
            root.setOnClickListener(v -> {
                StoreDetailActivity.start(v.getContext(), store.getCompanyId());
            });
        }

        private void bind(BusCompanyEntity store) {
            this.store = store;
            // The cover and logo are loaded through ImageLoader, while the slogan and name texts
            // are set directly from the entity.
            ImageLoader.load(store.getImgShopCover(), ivStoreBg);
            ImageLoader.load(store.getLogo(),ivStoreLogo);
            tvStoreSummary.setText(store.getCompanySlogan());
            tvStoreName.setText(store.getCompanyName());
        }
    }
}
