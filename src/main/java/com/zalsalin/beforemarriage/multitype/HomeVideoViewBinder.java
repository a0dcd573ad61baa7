/*
 * Plays a HomeVideo row in an ExoPlayer that each holder creates for itself and records in the
 * binder's viewHolders list, so the host can pause, resume or release every player at once.
 * Binding prepares a new cached media source only when a different item arrives. Attaching to the
 * window starts playback and detaching pauses it. A full-screen button moves the player container
 * into a full-screen dialog and turns the activity to landscape, then moves it back on a second
 * press or on back.
 */
package com.zalsalin.beforemarriage.multitype;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zalsalin.beforemarriage.App;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.jpush.Logger;
import com.zalsalin.beforemarriage.util.SimpleCacheTool;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HomeVideoViewBinder extends ItemViewBinder<HomeVideo, HomeVideoViewBinder.ViewHolder> {
    private static final String TAG = "HomeVideoViewBinder";
    /**
     * Filled by the ViewHolder constructor and never trimmed, so it holds every holder this binder
     * has created.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>(1);

    /**
     * One try around the whole loop means an exception stops the remaining holders from being
     * handled. The host's pause also stops a video shown full screen.
     */
    public void tryPause() {
        try {
            for (ViewHolder viewHolder : viewHolders) {
                viewHolder.exoPlayer.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes each holder through its own tryPlay, which only starts players whose view is
     * attached, so off-screen rows stay paused. As with tryPause, one exception ends the loop
     * early.
     */
    public void tryPlay() {
        try {
            for (ViewHolder viewHolder : viewHolders) {
                viewHolder.tryPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases every player held in the list. A released ExoPlayer must not be used again, so this
     * belongs at the end of the host's lifetime.
     */
    public void tryRelease() {
        try {
            for (ViewHolder viewHolder : viewHolders) {
                viewHolder.tryRelease();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    protected HomeVideoViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_home_video, parent, false);
        return new HomeVideoViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeVideoViewBinder.ViewHolder holder, @NonNull HomeVideo item) {
        holder.bind(item);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        // Attach and detach, not bind, drive playback, so only rows currently in the window play.
        holder.tryPlay();
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        holder.tryPause();
    }

    /**
     * Not static, so each holder can register itself in the enclosing binder's viewHolders list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final PlayerView playerView;
        private final ViewGroup playerContainer;
        private final SimpleExoPlayer exoPlayer;
        private HomeVideo homeVideo;
        private Dialog dialog;
        /**
         * Toggled by the full-screen button and read by tryPause to keep playing while the
         * container lives in the dialog.
         */
        private boolean fullscreen = false;
        final ImageButton fullscreenButton;

        ViewHolder(View root) {
            super(root);
            // Registering in the constructor adds a holder once, when RecyclerView creates it, not
            // on each bind.
            viewHolders.add(this);

            playerView = root.findViewById(R.id.videoView);
            playerContainer = root.findViewById(R.id.player_container);
            fullscreenButton = root.findViewById(R.id.btn_fullscreen);
            // Each holder owns its own player, so several video rows play independently and each
            // one must be released.
            exoPlayer = ExoPlayerFactory.newSimpleInstance(root.getContext());
            // Repeat-all loops the single prepared clip without end.
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            playerView.setPlayer(exoPlayer);

            fullscreenButton.setOnClickListener(v -> {
                fullscreen = !fullscreen;

                // Assumes the row's context is an Activity; any other context throws
                // ClassCastException here.
                Activity activity = (Activity) root.getContext();

                if (fullscreen) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    //  Dialog是依附于Activity之上的,并非全屏,这边创建一个主题样式为全屏的Dialog来模拟全屏Activity呈现的效果.
                    dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                        @Override
                        public void onBackPressed() {
                            // Back goes through the same click handler, so the flag, orientation,
                            // container and icon are restored before super handles the back press.
                            fullscreenButton.callOnClick();
                            super.onBackPressed();
                        }
                    };
                    ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
                    // The container is added only after the previous line removes it from the row,
                    // since an Android view can have only one parent. MATCH_PARENT makes it fill
                    // the full-screen dialog.
                    dialog.addContentView(playerContainer,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    dialog.show();
                    fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);
                } else {
                    // This reverses the full-screen path: portrait orientation is set, the
                    // container is removed from the dialog and appended back to the row root, then
                    // the dialog is dismissed. The row root must be a ViewGroup for the cast to
                    // hold.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
                    ((ViewGroup) root).addView(playerContainer);
                    dialog.dismiss();
                    fullscreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
                }
            });
        }

        void bind(HomeVideo item) {
            // Any failure while building the source is printed and swallowed, which leaves the
            // player stopped with no media. Because homeVideo is already updated by then, a later
            // bind of the same item will not retry.
            try {
                // The reference check skips rebuilding when RecyclerView rebinds the same item, so
                // the playback position is kept. A different item first stops the player with a
                // reset, then gets a fresh source.
                if (homeVideo != item) {
                    homeVideo = item;
                    exoPlayer.stop(true);
                    Logger.e(TAG, "重新加载了视频");
                    //播放
                    DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(
                            itemView.getContext(),
                            Util.getUserAgent(itemView.getContext(), "beforemarriage"));
                    // The URL-encoded video URL serves as both the cache file name and the cache
                    // key, so each URL maps to one stable cache entry. Slashes and colons become
                    // percent escapes, so they cannot form subdirectories. getExternalCacheDir can
                    // return null, and that case ends in the catch below.
                    File cacheFile = new File(App.getApp().getExternalCacheDir().getAbsolutePath(), URLEncoder.encode(item.getVideoUrl()));
                    Logger.d(TAG, "PlayerWrapper()  cache file:" + cacheFile.getAbsolutePath());
                    CacheDataSourceFactory cacheDataSourceFactory = SimpleCacheTool.getInstance().getCacheDataSourceFactory(dataSource, cacheFile);
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource
                            .Factory(cacheDataSourceFactory)
                            .setCustomCacheKey(URLEncoder.encode(item.getVideoUrl()))
                            .createMediaSource(Uri.parse(item.getVideoUrl()));
                    // Playback begins once prepared only if playWhenReady is true, which tryPlay
                    // sets on attach.
                    exoPlayer.prepare(mediaSource);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void tryPlay() {
            try {
                // The attach check keeps the binder's bulk tryPlay from starting players of
                // holders that are off screen or recycled.
                if (itemView.isAttachedToWindow()) {
                    exoPlayer.setPlayWhenReady(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void tryPause() {
            // Pausing is skipped in full screen, since moving the container into the dialog may
            // detach the row while the video should keep playing; the host's bulk pause does not
            // come through here.
            if (fullscreen){
                return;
            }
            try {
                exoPlayer.setPlayWhenReady(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void tryRelease() {
            try {
                // After release, this holder's player cannot be used again.
                exoPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
