package com.zalsalin.beforemarriage.multitype;

/**
 * The home feed row that plays the advertised video.
 */
public class HomeVideo {

    private final String videoUrl;

    public HomeVideo(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
