/*
 * Turns a response body into T by first reading it as a BaseResponse envelope. When the envelope
 * is not ok, it throws ApiException with the envelope's code and message; otherwise only the
 * envelope's "object" field is decoded by the TypeAdapter for T.
 */
package com.zalsalin.beforemarriage.net.converter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.zalsalin.beforemarriage.net.ApiException;
import com.zalsalin.beforemarriage.net.BaseResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverterCustom<T> implements Converter<ResponseBody, T> {

    private final Gson gson;

    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverterCustom(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(@NonNull ResponseBody body) throws IOException {
        // Read into a String once because the text is parsed twice, first as the envelope and then
        // as a tree.
        String response = body.string();
        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
        if (!baseResponse.isOk()) {
            String message = baseResponse.getMsg();
            // Prefers msg and falls back to message when msg is null or empty.
            if (TextUtils.isEmpty(message)) message = baseResponse.getMessage();
            throw new ApiException(baseResponse.getCode(), message);
        } else {
            // 只把 "object" 字段交给适配器解析
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(response).getAsJsonObject();
            JsonElement jsonElement = jsonObject.get("object");
            try {
                return adapter.fromJsonTree(jsonElement);
            } finally {
                body.close();
            }
        }
    }
}
