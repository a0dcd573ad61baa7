/*
 * Turns a request object into a JSON request body for Retrofit. convert writes the value through
 * the type adapter into a JsonWriter made by Gson.newJsonWriter, so the Gson's settings apply,
 * such as serializing nulls, HTML escaping and pretty printing. The finished text is then wrapped
 * as an application/json body.
 */
package com.zalsalin.beforemarriage.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes a request body as JSON with the adapter, under the shared Gson's writer settings.
 */
final class GsonRequestBodyConverterCustom<T> implements Converter<T, RequestBody> {

    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private final Gson gson;

    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverterCustom(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter writer = gson.newJsonWriter(out);
        adapter.write(writer, value);
        // Flushes the writer so all written JSON is in the StringWriter before toString reads it.
        writer.flush();
        // The whole body is built as one in-memory string; the charset in the media type makes
        // OkHttp encode it as UTF-8.
        return RequestBody.create(JSON, out.toString());
    }
}
