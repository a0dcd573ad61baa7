// Stand-in for the com.zalsalin.photoviewer library, which no registry serves: a full-screen dialog paging
// through the given images (loaded with Glide) from the given index, with a "2/5" counter; a tap closes it.
package com.zalsalin.photoviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoViewer extends Dialog {

    public static void open(Context context, ArrayList<String> urls) {
        open(context, urls, 0);
    }

    public static void open(Context context, ArrayList<String> urls, int position) {
        new PhotoViewer(context, urls, position).show();
    }

    private PhotoViewer(Context context, ArrayList<String> urls, int position) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        root.addView(pager);
        TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        counter.setPadding(pad, pad, pad, pad);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(image).load(urls.get(position)).into(image);
                image.setOnClickListener(v -> dismiss());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(position, false);
        counter.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
        setContentView(root);
    }
}
