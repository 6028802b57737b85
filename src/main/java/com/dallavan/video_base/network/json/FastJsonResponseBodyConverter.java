/*
 * Reads the whole response body as text and returns it unchanged when the declared type is String;
 * otherwise it parses the text with fastjson into the declared type, and it closes the body in
 * every case.
 */
package com.dallavan.video_base.network.json;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Retrofit converter that reads a response body with fastjson; a String target gets the body
 * text unchanged, so the caller can parse it itself.
 */
final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Type type;

  FastJsonResponseBodyConverter(Type type) {
    this.type = type;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T convert(ResponseBody value) throws IOException {
    try {
      String text = value.string();
      // This is an identity check on the exact class, so targets such as Object still go through
      // the parser.
      if (type == String.class) {
        return (T) text;
      }
      return JSON.parseObject(text, type);
    } finally {
      value.close();
    }
  }
}
