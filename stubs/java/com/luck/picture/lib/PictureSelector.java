/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), which no registry serves.
 * Written from the app's callers: it picks images through the system's content picker and hands
 * them back as files in the app's cache dir.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * create(activity).openGallery(..)...forResult(requestCode) starts Intent.ACTION_GET_CONTENT for
 * images (several at once when maxSelectNum > 1); the activity's onActivityResult passes the
 * result Intent to obtainMultipleResult. The system picker has no camera, crop or compression,
 * so isCamera, setOutputCameraPath, sizeMultiplier, compress and isGif are accepted and not used:
 * each picked image is copied as it is, and that copy is both its path and its compress path.
 */
public class PictureSelector {

    /** Set by create(); obtainMultipleResult gets only the Intent and copies through it. */
    private static Context appContext;

    private final Activity activity;
    private int maxSelectNum = 1;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Only PictureMimeType.ofImage() is offered, so the picker always asks for images. */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector isCamera(boolean camera) {
        return this;
    }

    public PictureSelector setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelector sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector isGif(boolean gif) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Copies each picked image (clip data, else data) into the cache dir; one that can't be read is left out. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        ContentResolver resolver = appContext.getContentResolver();
        for (Uri uri : uris) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            try (InputStream in = resolver.openInputStream(uri)) {
                File file = File.createTempFile("picked_", "." + (extension == null ? "jpg" : extension),
                        appContext.getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                result.add(new LocalMedia(file.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
