/*
 * Binds one category entity into a function-menu cell with an icon and a name. The entity that is
 * the very same object as HomeFragment.COMPANY gets a bundled drawable and opens StoreActivity
 * when tapped. Any other entity loads its extend1 image and opens ProductActivity with its id and
 * name. The holder remembers the bound entity, so its single click listener acts on the current
 * row.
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
import com.zalsalin.beforemarriage.entity.BusCategoryEntity;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.home.HomeFragment;
import com.zalsalin.beforemarriage.module.home.ProductActivity;
import com.zalsalin.beforemarriage.module.home.StoreActivity;

import me.drakeet.multitype.ItemViewBinder;

public class HomeFunctionItemViewBinder extends ItemViewBinder<BusCategoryEntity, HomeFunctionItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected HomeFunctionItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_function_item, parent, false);
        return new HomeFunctionItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeFunctionItemViewBinder.ViewHolder holder, @NonNull BusCategoryEntity category) {
        holder.bind(category);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private BusCategoryEntity category;

        private ImageView ivCategoryImage;
        private TextView tvCategoryName;

        ViewHolder(View root) {
            super(root);
            ivCategoryImage = root.findViewById(R.id.iv_category_image);
            tvCategoryName = root.findViewById(R.id.tv_category_name);

            root.setOnClickListener(v -> {
                    // This is a reference comparison, not equals: only the exact COMPANY instance
                    // takes this path, so an equal but separate entity goes to ProductActivity.
                    if (category == HomeFragment.COMPANY) {
                        StoreActivity.start(v.getContext());
                    } else {
                        ProductActivity.start(
                                v.getContext(),
                                category.getCategoryId(),
                                category.getCategoryName()
                        );
                    }
                }
            );
        }

        void bind(BusCategoryEntity category) {
            // Kept for the click listener set in the constructor, which reads this field when
            // tapped.
            this.category = category;
            if (category == HomeFragment.COMPANY) {
                // The COMPANY entry shows a bundled drawable instead of loading an image from
                // extend1; the same identity check as the click listener keeps icon and action in
                // step.
                ImageLoader.load(R.drawable.icon_fun_home_first, ivCategoryImage);
            } else {
                ImageLoader.load(category.getExtend1(), ivCategoryImage);
            }
            tvCategoryName.setText(category.getCategoryName());
        }
    }
}
