package com.zalsalin.beforemarriage.util;

import com.zalsalin.beforemarriage.net.ApiProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads images as multipart parts named "myfile" with the query isImage=true; the server answers
 * with the URL of each stored file.
 */
public class UploadUtils {

    public static Single<String> uploadImage(File file) {
        return ApiProvider.getCommonApi().fileUpload(part(file), imageQuery());
    }

    public static Single<List<String>> uploadImages(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            parts.add(part(file));
        }
        // An empty file list still makes the request, with no parts in it.
        return ApiProvider.getCommonApi().fileUploads(parts, imageQuery());
    }

    private static MultipartBody.Part part(File file) {
        return MultipartBody.Part.createFormData("myfile", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    private static Map<String, Object> imageQuery() {
        return Collections.singletonMap("isImage", true);
    }
}
