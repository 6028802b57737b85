/*
 * Retrofit converter factory that pairs every body type with a fastjson converter. Responses go to
 * FastJsonResponseBodyConverter with the declared type, and request bodies go to
 * FastJsonRequestBodyConverter.
 */
package com.dallavan.video_base.network.json;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory using fastjson: request bodies become JSON, responses are parsed to
 * the declared type (a String response is handed over as the raw text).
 */
public class FastJsonConverterFactory extends Converter.Factory {

  private SerializeConfig serializeConfig;
  private SerializerFeature[] serializerFeatures;

  public static FastJsonConverterFactory create() {
    return new FastJsonConverterFactory();
  }

  /**
   * The constructor is private, so instances come only from create().
   */
  private FastJsonConverterFactory() {
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // Returns a converter for every type and never null, so Retrofit does not consult converter
    // factories added after this one for responses.
    return new FastJsonResponseBodyConverter<>(type);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                        Annotation[] methodAnnotations, Retrofit retrofit) {
    // Likewise handles every request body type regardless of annotations, passing serializeConfig
    // and serializerFeatures through exactly as this factory holds them.
    return new FastJsonRequestBodyConverter<>(serializeConfig, serializerFeatures);
  }
}
