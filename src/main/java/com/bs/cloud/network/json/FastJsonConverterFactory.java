/*
 * Plugs fastjson into Retrofit through a single factory made by create(). For every call Retrofit
 * asks it for one converter per direction: each response gets a converter bound to the declared
 * return type, and each request body gets a converter that writes JSON.
 */
package com.bs.cloud.network.json;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters backed by fastjson: request objects are written as UTF-8 JSON, response
 * bodies are read into the declared type (a String return type gets the body text unchanged).
 */
public class FastJsonConverterFactory extends Converter.Factory {

    /**
     * Shared global fastjson parser settings, so any registration made elsewhere on the global
     * instance also affects response parsing here.
     */
    private final ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    /**
     * Passed through to each request converter as they stand; the converter falls back to default
     * serialisation when either of them is null.
     */
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A new converter is made for each declared type; the annotations and the Retrofit
        // instance are not consulted.
        return new FastJsonResponseBodyConverter<>(type, parserConfig);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every body parameter type gets the same JSON writer, whatever its annotations.
        return new FastJsonRequestBodyConverter<>(serializeConfig, serializerFeatures);
    }
}
