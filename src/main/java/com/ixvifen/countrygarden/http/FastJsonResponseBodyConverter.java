package com.ixvifen.countrygarden.http;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    /**
     * The whole body is read into memory as UTF-8 before parsing. The source is closed whether or
     * not the read succeeds.
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource bufferedSource = Okio.buffer(value.source());
        String tempStr;
        try {
            tempStr = bufferedSource.readUtf8();
        } finally {
            bufferedSource.close();
        }
        return JSON.parseObject(tempStr, type);
    }
}
