/*
 * Shows a StoreBanner as a horizontal pager of store cards, with a row of indicator dots beside
 * it. The ViewHolder builds both once: an UltraViewPager whose PagerAdapter inflates one card per
 * company, and a nested horizontal RecyclerView whose MultiTypeAdapter renders an Items list of
 * Integer flags through BannerInViewBinder. Each bind swaps in the new banner, refreshes the pager
 * and calls the page listener directly so the dots are rebuilt; page changes call the same
 * listener. The adapter and the listener both read the holder's storeBanner field, so it must be
 * set before either runs.
 */
package com.zalsalin.beforemarriage.multitype;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.home.StoreDetailActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class StoreBannerViewBinder
    extends ItemViewBinder<StoreBanner, StoreBannerViewBinder.ViewHolder> {

  @NonNull
  @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_store_banner, parent, false);
    return new ViewHolder(root);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
                                            @NonNull StoreBanner banner) {
    // Set first, because getCount and instantiateItem read this field while the pager refreshes.
    holder.storeBanner = banner;
    holder.ultraViewPager.refresh();
    // Called directly so the dots match the pager's current item even when no page-change event
    // fires for the new data.
    holder.indicator.onPageSelected(holder.ultraViewPager.getCurrentItem());
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until the first bind; getCount reports zero pages in that case.
     */
    StoreBanner storeBanner;
    /**
     * Backing list for the dot row; it is cleared and refilled on each onPageSelected call.
     */
    private Items items;
    private MultiTypeAdapter multiTypeAdapter;
    RecyclerView rv_banner_in;
    final UltraViewPager ultraViewPager;
    ViewPager.OnPageChangeListener indicator;

    ViewHolder(final View root) {
      super(root);
      rv_banner_in = root.findViewById(R.id.rv_banner_in);
      rv_banner_in.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
      items = new Items();
      multiTypeAdapter = new MultiTypeAdapter(items);
      // Each Integer in items is drawn as one dot by BannerInViewBinder.
      multiTypeAdapter.register(Integer.class, new BannerInViewBinder());
      rv_banner_in.setAdapter(multiTypeAdapter);


      this.ultraViewPager = root.findViewById(R.id.vp);
      // Rebuilds the dot row on every page change and bind, marking the dot at the current pager
      // position.
      ultraViewPager.setOnPageChangeListener(indicator = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
          // Cleared first so the dot count equals the company count instead of growing on every
          // call.
          items.clear();
          // page indicator: 1 marks the current page, 0 the others
          for (int j=0;j<storeBanner.entities.size();j++){
            // Uses getCurrentItem() rather than the parameter i. With three companies and current
            // item 1, the loop yields 0, 1, 0.
            if (j==ultraViewPager.getCurrentItem()){
              items.add(1);
            }else {
              items.add(0);
            }
          }
          multiTypeAdapter.notifyDataSetChanged();

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
      });
      ultraViewPager.setAdapter(new PagerAdapter() {
        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
          // A fresh card is inflated for each position; nothing is reused between pages.
          View itemView = LayoutInflater.from(container.getContext())
              .inflate(R.layout.item_store_banner_store, container, false);
          ImageView ivStoreBg = itemView.findViewById(R.id.iv_store_bg);
          BusCompanyEntity entity = storeBanner.entities.get(position);
          ImageLoader.load(entity.getImgShopCover(), ivStoreBg);
          TextView tv_store_name = itemView.findViewById(R.id.tv_store_name);
          tv_store_name.setText(entity.getCompanyName());
          TextView tv_store_address = itemView.findViewById(R.id.tv_store_address);
          tv_store_address.setText(entity.getAddress());
          TextView tv_store_summary = itemView.findViewById(R.id.tv_store_summary);
          tv_store_summary.setText(entity.getCompanySlogan());
          ImageView iv_store_logo = itemView.findViewById(R.id.iv_store_logo);
          ImageLoader.load(entity.getLogo(), iv_store_logo);
          itemView.setOnClickListener(v -> {
            // entity is captured per page, so each card opens the detail screen of its own
            // company.
            StoreDetailActivity.start(v.getContext(), entity.getCompanyId());
          });
          // The card must be added to the container and returned as the page key; isViewFromObject
          // matches the two by identity.
          container.addView(itemView);
          return itemView;
        }

        @Override public void destroyItem(@NonNull ViewGroup container, int position,
                                          @NonNull Object object) {
          container.removeView((View) object);
        }

        @Override public int getCount() {
          if (storeBanner == null) {
            return 0;
          }
          return storeBanner.entities.size();
        }

        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
          return view == object;
        }

        // After a refresh every page is built again from the banner bound last.
        @Override public int getItemPosition(@NonNull Object object) {
          return POSITION_NONE;
        }
      });
    }

    /**
     * Reads a drawable resource as a Bitmap. The cast holds only when the resource resolves to a
     * BitmapDrawable; otherwise it throws ClassCastException.
     */
    Bitmap getBitmap(@DrawableRes int resId) {
      Context context = itemView.getContext();
      return ((BitmapDrawable) ContextCompat.getDrawable(context, resId)).getBitmap();
    }
  }
}
