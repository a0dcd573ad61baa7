/*
 * Renders each PersonalCustomVo as a card with Chinese and English names, a remote background
 * image and a local icon, and opens the customizing screen when the card is tapped.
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
import com.zalsalin.beforemarriage.entity.PersonalCustomVo;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.user.CustomizeMeNewActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 个性定制ViewBinder
 */

public class PersonalCustomViewBinder extends ItemViewBinder<PersonalCustomVo, PersonalCustomViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_personal_custom, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PersonalCustomVo custom) {
        // Fields are filled directly here rather than in a holder method; getIcon is used as a
        // drawable resource id, while getBgimg goes through the image loader.
        holder.tvPcChineseName.setText(custom.getChineseName());
        holder.tvPcEnglishName.setText(custom.getEnglishName());
        ImageLoader.load(custom.getBgimg(), holder.iv_pc_item_bg);
        holder.ivPcItemIcon.setImageResource(custom.getIcon());

        // The listener is replaced on each bind and reads getAdapterPosition at click time, so the
        // screen receives the item's current index among all items in the adapter, which can be
        // NO_POSITION while the item is being removed.
        holder.itemView.setOnClickListener(v -> CustomizeMeNewActivity.start(v.getContext(), holder.getAdapterPosition()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPcItemIcon;
        private TextView tvPcChineseName;
        private TextView tvPcEnglishName;
        private ImageView iv_pc_item_bg;

        ViewHolder(View root) {
            super(root);
            iv_pc_item_bg = root.findViewById(R.id.iv_pc_item_bg);
            ivPcItemIcon = root.findViewById(R.id.iv_pc_item_icon);
            tvPcEnglishName = root.findViewById(R.id.tv_pc_english_name);
            tvPcChineseName = root.findViewById(R.id.tv_pc_chinese_name);
        }

    }


}
