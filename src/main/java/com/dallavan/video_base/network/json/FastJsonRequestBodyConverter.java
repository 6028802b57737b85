/*
 * Serves as a Retrofit request converter that turns any value into a JSON request body using
 * fastjson. It serializes the value to bytes with whichever of the optional serialize config and
 * feature list were given, then wraps those bytes with a fixed UTF-8 JSON media type.
 */
package com.dallavan.video_base.network.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  /**
   * Every body this converter makes carries this content type, whatever the value's class.
   */
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

  private SerializeConfig serializeConfig;
  private SerializerFeature[] serializerFeatures;

  FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
    this.serializeConfig = serializeConfig;
    this.serializerFeatures = serializerFeatures;
  }

  @Override
  public RequestBody convert(T value) throws IOException {
    byte[] data;

    if (serializeConfig != null) {
      if (serializerFeatures != null) {
        data = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
      } else {
        // An empty feature array is passed so the config-taking overload can still be used when no
        // features were given.
        data = JSON.toJSONBytes(value, serializeConfig, new SerializerFeature[0]);
      }
    } else {
      if (serializerFeatures != null) {
        data = JSON.toJSONBytes(value, serializerFeatures);
      } else {
        data = JSON.toJSONBytes(value);
      }
    }
    return RequestBody.create(MEDIA_TYPE, data);
  }
}
