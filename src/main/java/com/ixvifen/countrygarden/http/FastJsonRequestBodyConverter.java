/*
 * Serializes any value to JSON bytes with fastjson and wraps them in a request body labelled
 * application/json with the UTF-8 charset.
 */
package com.ixvifen.countrygarden.http;

import com.alibaba.fastjson.JSON;

import retrofit2.Converter;

import okhttp3.RequestBody;

public class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final okhttp3.MediaType MEDIA_TYPE = okhttp3.MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
