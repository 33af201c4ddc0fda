/*
 * Turns a response body into an object of the Type given at construction by reading the body as
 * UTF-8 text and parsing it with fastjson.
 */
package com.albevia.model.config.converter;

import okio.BufferedSource;
import okio.Okio;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }

    public T fromResponseBody(ResponseBody responseBody) throws IOException {

        BufferedSource source = Okio.buffer(responseBody.source());
        // Reads the entire body into memory before parsing, then closes the source.
        String body = source.readUtf8();
        source.close();

        return JSON.parseObject(body, type);
    }

}
