/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), which no registry serves:
 * one picked image, as a readable file.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    /** path: a file the app can read; the stand-in does not compress, so it is also the compress path. */
    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }
}
