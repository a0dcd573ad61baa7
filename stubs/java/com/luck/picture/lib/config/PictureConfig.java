/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), which no registry serves:
 * the request code the app starts the picker with.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 909;

    private PictureConfig() {
    }
}
