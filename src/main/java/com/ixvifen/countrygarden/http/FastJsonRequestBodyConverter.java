package com.ixvifen.countrygarden.http;

import com.alibaba.fastjson.JSON;

import retrofit2.Converter;

import unnamed.MediaType2;
import unnamed.RequestBody;

public class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType2 MEDIA_TYPE = MediaType2.parse("application/json; charset=UTF-8");

    /**
     * The value is serialized by fastjson to UTF-8 JSON bytes and sent as application/json.
     */
    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
