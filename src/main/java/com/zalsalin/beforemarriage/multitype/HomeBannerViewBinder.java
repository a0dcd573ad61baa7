/*
 * Renders a HomeBanner as an auto-playing image carousel with a horizontal row of indicator dots.
 * Each holder owns a nested MultiTypeAdapter whose items are Integer flags, one per banner page,
 * drawn by BannerInViewBinder. bind rebuilds the flags and hands the ads to the Banner; the
 * page-change listener then moves the 1 flag to the selected page. The selected index lives in the
 * static currentPos, shared by every holder and binder instance, so a rebind restores the
 * highlighted dot. Tapping a page calls the matching ad's jump method.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.widget.BannerGlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutTranformer;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeBannerViewBinder extends ItemViewBinder<HomeBanner, HomeBannerViewBinder.ViewHolder> {
    /**
     * Last selected page index, written by the page listener and read by bind. It is not reset
     * when the ad list shrinks: with currentPos 3 and only 2 ads, bind yields flags [0, 0] and no
     * dot is highlighted.
     */
    public static int currentPos = 0;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeBanner homeBanner) {
        holder.bind(homeBanner);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Indicator flags backing the nested adapter. The adapter receives this list object once,
         * and all later changes edit it in place.
         */
        private Items items = new Items();
        private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        Banner banner;
        HomeBanner homeBanner;
        RecyclerView rv_banner_in;

        ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            rv_banner_in = itemView.findViewById(R.id.rv_banner_in);
            banner.updateBannerStyle(0);

            multiTypeAdapter.setItems(items);
            // Only Integer is registered, so this list must hold nothing but Integer flags.
            multiTypeAdapter.register(Integer.class, new BannerInViewBinder());
            rv_banner_in.setAdapter(multiTypeAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_banner_in.setLayoutManager(linearLayoutManager);

            // Pages advance automatically every 4000 ms, i.e. 4 seconds.
            banner.setDelayTime(4000);
            // 页面切换时高亮对应的指示点
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Example: with 3 ads and page 2 selected, the flags become [0, 0, 1] and the
                    // whole dot row redraws.
                    currentPos = i;
                    for (int j = 0; j < items.size(); j++) {
                        if (j == i) {
                            items.set(j, 1);
                        } else {
                            items.set(j, 0);
                        }
                    }
                    multiTypeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int i) {
                    // The index goes straight into the bound list, so it relies on the banner's
                    // page order matching the list passed to update.
                    homeBanner.getBannerItems().get(i).jump(itemView.getContext());
                }
            });

            // The animation and image loader are set once per holder here; bind only supplies new
            // data.
            banner.setBannerAnimation(ZoomOutTranformer.class)
                    .setImageLoader(new BannerGlideImageLoader());
        }

        void bind(HomeBanner entity) {
            this.homeBanner = entity;
            // Flags are rebuilt from scratch: one per ad, 1 at currentPos and 0 elsewhere; e.g. 4
            // ads with currentPos 1 give [0, 1, 0, 0].
            items.clear();
            for (int i = 0; i < entity.getBannerItems().size(); i++) {
                if (i == currentPos) {
                    items.add(1);
                } else {
                    items.add(0);
                }
            }
            // A full refresh is needed because the flag list was edited in place rather than
            // replaced.
            multiTypeAdapter.notifyDataSetChanged();
            // The banner receives the same list the click listener indexes, keeping tap positions
            // and ads aligned.
            banner.update(entity.getBannerItems());
        }
    }
}
