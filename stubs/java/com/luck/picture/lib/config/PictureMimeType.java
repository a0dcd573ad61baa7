/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), which no registry serves:
 * the media type passed to openGallery (images are the only type the app asks for).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
