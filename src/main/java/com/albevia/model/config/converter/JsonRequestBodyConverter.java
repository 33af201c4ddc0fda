/*
 * Serializes request objects to JSON bytes with fastjson and wraps them as a UTF-8 JSON request
 * body.
 */
package com.albevia.model.config.converter;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=UTF-8");

    public JsonRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T value) {
        // The whole value is serialized in memory before the body is created.
        return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONBytes(value));
    }

}
