/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** A FrameLayout holding a SurfaceView that the player draws into while the surface exists. */
public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setVideoSurfaceHolder(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setVideoSurfaceHolder(null);
                }
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            player.setVideoSurfaceHolder(holder);
        }
    }
}
