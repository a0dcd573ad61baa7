/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

/**
 * A MediaPlayer that plays the media source's Uri straight from its URL (no cache): prepare loads
 * it asynchronously, and it plays once it is prepared while play-when-ready is set.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean looping;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean released;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
    }

    public void setRepeatMode(int repeatMode) {
        looping = repeatMode == REPEAT_MODE_ALL;
        mediaPlayer.setLooping(looping);
    }

    public void prepare(ExtractorMediaSource mediaSource) throws IOException {
        mediaPlayer.reset();
        prepared = false;
        mediaPlayer.setDataSource(context, mediaSource.getUri());
        mediaPlayer.setLooping(looping);
        mediaPlayer.prepareAsync();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops playback and drops the loaded media, whatever reset says. */
    public void stop(boolean reset) {
        if (!released) {
            mediaPlayer.reset();
            prepared = false;
        }
    }

    public void release() {
        released = true;
        prepared = false;
        mediaPlayer.release();
    }

    /** Called by PlayerView as its surface comes and goes. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (!released) {
            mediaPlayer.setDisplay(holder);
        }
    }
}
