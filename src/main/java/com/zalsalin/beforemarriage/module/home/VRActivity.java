/*
 * Shows a full-screen panorama viewer for one image URL passed in the intent. The image is
 * downloaded as a bitmap on an IO thread, then handed to the panorama view on the main thread as
 * an over-under stereo image. A load failure shows a toast and closes the screen. Pause, resume
 * and destroy are forwarded to the view so rendering follows the screen's lifecycle.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VRActivity extends BaseActivity {

    private VrPanoramaView vrView;

    /**
     * The URL travels under the "imageUrl" extra that onCreate reads back.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, VRActivity.class);
        starter.putExtra("imageUrl", url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        setContentView(R.layout.activity_vr);

        String imageUrl = getIntent().getStringExtra("imageUrl");
        vrView = findViewById(R.id.gvrView);
        vrView.setInfoButtonEnabled(false);

        // Glide's submit().get() blocks until the bitmap is ready, so the map must run on the IO
        // scheduler and not the main thread. Loading shows on subscribe and hides after success or
        // error, and the subscription is bound to the scope from untilDestroyScope.
        Single.just(imageUrl)
                .map(url -> Glide.with(this)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doAfterTerminate(this::hideLoading)
                .as(this.untilDestroyScope())
                .subscribe(bitmap -> {
                    VrPanoramaView.Options options = new VrPanoramaView.Options();
                    // 设置照片为上下立体格式
                    options.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
                    vrView.loadImageFromBitmap(bitmap, options);
                }, e -> {
                    Toaster.show("加载失败");
                    finish();
                });
    }

    @Override
    protected void onPause() {
        // Rendering pauses before the base class pauses, and resumes only after it has resumed.
        vrView.pauseRendering();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vrView.resumeRendering();
    }

    @Override
    protected void onDestroy() {
        // Releases the view before the activity is torn down.
        vrView.shutdown();
        super.onDestroy();
    }

}
