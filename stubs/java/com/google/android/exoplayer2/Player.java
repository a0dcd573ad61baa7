/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), a media engine that is not rebuilt:
 * this is not ExoPlayer. HomeVideoViewBinder's video plays through Android's own MediaPlayer.
 */
package com.google.android.exoplayer2;

public interface Player {

    /** Repeat mode that loops the current media. */
    int REPEAT_MODE_ALL = 2;
}
