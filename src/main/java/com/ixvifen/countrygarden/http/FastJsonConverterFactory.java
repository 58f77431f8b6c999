/*
 * Supplies fastjson converters for every request and response type and ignores annotations, so any
 * body this Retrofit reads or writes goes through fastjson.
 */
package com.ixvifen.countrygarden.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The target type is kept so that parsing can produce generic types as they were declared.
        return new FastJsonResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastJsonRequestBodyConverter<>();
    }
}
