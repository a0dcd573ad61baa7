/*
 * Binds one category entity into a home-page grid cell. The holder looks up its image and text
 * views once, and on each bind stores the entity, loads its extend1 image through ImageLoader and
 * shows its name. Tapping the cell opens ProductActivity with the stored entity's id and name.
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
import com.zalsalin.beforemarriage.module.home.ProductActivity;

import me.drakeet.multitype.ItemViewBinder;

public class HomeCategoryItemViewBinder extends ItemViewBinder<BusCategoryEntity, HomeCategoryItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected HomeCategoryItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_category_item, parent, false);
        return new HomeCategoryItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeCategoryItemViewBinder.ViewHolder holder, @NonNull BusCategoryEntity item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private BusCategoryEntity item;

        private ImageView ivCategoryImage;
        private TextView tvCategoryName;
        private TextView tvCategoryNameEn;

        ViewHolder(View root) {
            super(root);
            ivCategoryImage = root.findViewById(R.id.iv_category_image);
            tvCategoryName = root.findViewById(R.id.tv_category_name);
            tvCategoryNameEn = root.findViewById(R.id.tv_category_name_en);

            // The listener is attached once per holder and reads the item field only when tapped,
            // so it always uses whichever entity was bound last. It relies on bind having run
            // before the first tap.
            root.setOnClickListener(v ->
                    ProductActivity.start(
                            v.getContext(),
                            item.getCategoryId(),
                            item.getCategoryName()
                    )
            );
        }

        void bind(BusCategoryEntity item) {
            // Stored so the constructor's click listener acts on the current entity after the
            // holder is recycled for another row.
            this.item = item;
            ImageLoader.load(item.getExtend1(), ivCategoryImage);
            tvCategoryName.setText(item.getCategoryName());
        }
    }
}
