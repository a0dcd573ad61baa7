/*
 * Shows a HomeFunctions item as a paged ConvenientBanner. On bind, the category list is cut into
 * pages of at most ten entries and handed, with MenuViewHolder, to the banner. The banner shows a
 * centred two-state page indicator and does not loop. The holder's root view is the banner itself.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusCategoryEntity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HomeFunctionViewBinder extends ItemViewBinder<HomeFunctions, HomeFunctionViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected HomeFunctionViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_function_new, parent, false);
        return new HomeFunctionViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeFunctionViewBinder.ViewHolder holder, @NonNull HomeFunctions items) {
        // Split the categories into pages of ten
        final List<List<BusCategoryEntity>> lists = new ArrayList<>();
        List<BusCategoryEntity> categorys = items.categorys;
        lists.clear();
        // One page exists before the loop, so an empty category list still yields a single empty
        // page.
        lists.add(new ArrayList<>());
        for (int i = 0, j = 0; i <categorys.size(); i++) {
            lists.get(j).add(categorys.get(i));
            // After every tenth entry a new page starts, unless that entry was the last one. For
            // example, 20 entries give pages of 10 and 10, while 23 give 10, 10 and 3.
            if ((i+1)%10==0){
                // Without this check, a list whose size is an exact multiple of ten would end with
                // an empty page.
                if ((i+1)==categorys.size()){
                    break;
                }
                j++;
                lists.add(new ArrayList<>());
            }
        }
        // setPages runs on every bind, so a recycled holder has its pages rebuilt from the new
        // item.
        holder.convenientBanner.setPages(new MenuViewHolder(), lists)
                .setPageIndicator(new int[]{R.drawable.icon_home_function_nochecked,
                        R.drawable.icon_home_function_checked})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(false);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ConvenientBanner convenientBanner;

        ViewHolder(View root) {
            super(root);
            // Requires item_home_function_new to have a ConvenientBanner as its root view.
            convenientBanner = (ConvenientBanner) root;
        }
    }
}
