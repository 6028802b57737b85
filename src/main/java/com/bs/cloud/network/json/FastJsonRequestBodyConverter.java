/*
 * Serialises a request object into a UTF-8 JSON body for Retrofit, using an optional fastjson
 * SerializeConfig and an optional list of features.
 */
package com.bs.cloud.network.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Writes a request object as UTF-8 JSON.
 */
final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final SerializeConfig serializeConfig;
    private final SerializerFeature[] serializerFeatures;

    FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // A null feature array is replaced by an empty one, because the fastjson calls take the
        // features as an array.
        SerializerFeature[] features = serializerFeatures != null ? serializerFeatures : new SerializerFeature[0];
        // When no SerializeConfig is set, the overload that uses fastjson's default configuration
        // is called instead.
        byte[] data = serializeConfig != null
                ? JSON.toJSONBytes(value, serializeConfig, features)
                : JSON.toJSONBytes(value, features);
        return RequestBody.create(MEDIA_TYPE, data);
    }
}
