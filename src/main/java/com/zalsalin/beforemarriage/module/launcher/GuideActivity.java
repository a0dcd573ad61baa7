/*
 * Runs the first-launch guide: a full-screen pager of three local images. Tapping the last image
 * stores a flag that the guide was seen, opens the home screen and closes this one.
 * LauncherActivity checks that flag to decide whether to show this screen again.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.common.PaperKeys;
import com.zalsalin.beforemarriage.common.RxPaperBook;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.HomeActivity;

public class GuideActivity extends BaseActivity {
    private ViewPager mVpGuideImages;
    /**
     * Pages in display order; only the last entry gets the click handler.
     */
    final int[] mImages = {
            R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        // An offscreen limit equal to the image count keeps every page alive once created, so none
        // is rebuilt while swiping back and forth.
        mVpGuideImages.setOffscreenPageLimit(mImages.length);
        mVpGuideImages.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a bare ImageView that is also returned as the page key, which is
                // why isViewFromObject compares by identity.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.load(mImages[position], imageView);
                container.addView(imageView);
                // 如果显示到最后一张时，添加监听事件，进入主页
                if (position == mImages.length - 1) {
                    imageView.setOnClickListener(view -> openHome());
                }
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The key object is the ImageView built in instantiateItem, so it can be removed
                // directly.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    final void openHome() {
        // The flag write is started and not awaited; home opens at once and this screen finishes
        // so back does not return to the guide.
        RxPaperBook.with().write(PaperKeys.GUIDED, true).subscribe();
        HomeActivity.start(this);
        finish();
    }

    private void initView() {
        this.mVpGuideImages = (ViewPager) findViewById(R.id.vp_guide_images);
    }

}
