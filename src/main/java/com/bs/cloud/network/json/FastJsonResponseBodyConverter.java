/*
 * Reads a Retrofit response body as text and binds it to the declared type with the given parser
 * configuration, closing the body whatever the outcome.
 */
package com.bs.cloud.network.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a response body into the declared type; String keeps the raw text.
 */
final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Type type;
    private final ParserConfig config;

    FastJsonResponseBodyConverter(Type type, ParserConfig config) {
        this.type = type;
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // string() reads the whole body into memory at once, so very large responses cost
            // their full size in memory.
            String text = value.string();
            // A String return type skips parsing entirely, so callers such as ParserUtil get the
            // untouched text and can handle the code and data wrapper themselves.
            if (type == String.class) {
                return (T) text;
            }
            return JSON.parseObject(text, type, config, new Feature[0]);
        } finally {
            // Runs even when reading or parsing throws, so the connection's body is always
            // released.
            value.close();
        }
    }
}
