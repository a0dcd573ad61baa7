/*
 * Plugs Gson into Retrofit through the custom request and response converters. create() builds the
 * factory around a given or default Gson. For each endpoint type Retrofit asks about, the factory
 * fetches a Gson TypeAdapter and wraps it, together with the shared Gson, in a converter.
 */
package com.zalsalin.beforemarriage.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactoryCustom extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactoryCustom create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactoryCustom create(Gson gson) {
        // Rejecting null here makes a missing Gson fail when the factory is built, not on the
        // first request.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactoryCustom(gson);
    }

    private final Gson gson;

    private GsonConverterFactoryCustom(Gson gson) {
        this.gson = gson;
    }

    /**
     * Never returns null, so Retrofit picks this factory for every response type it asks about,
     * including String and Object.
     */
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                      Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverterCustom<>(gson, adapter);
    }

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverterCustom<>(gson, adapter);
    }
}
