/*
 * Calls the factory's converters directly, without a Retrofit instance. The request converter for
 * Map must write compact UTF-8 JSON with a JSON content type. The response converter for the
 * IDPAuthenticateRsp bean must parse the nested data object, and the converter for String must
 * return the body text in a form that parses again into the same bean.
 */
package com.ixvifen.countrygarden.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.ixvifen.countrygarden.bean.IDPAuthenticateRsp;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

/** The SSO client's JSON: request values as UTF-8 JSON bodies, answers parsed into their beans. */
public class FastJsonConverterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void valuesAndAnswersGoThroughJson() throws Exception {
        FastJsonConverterFactory factory = FastJsonConverterFactory.create();
        Map<String, Integer> value = Collections.singletonMap("a", 1);
        // The test passes null for the annotation arrays and the Retrofit instance, so producing
        // and running these converters must not depend on them.
        RequestBody body = ((retrofit2.Converter<Object, RequestBody>) factory.requestBodyConverter(Map.class, null, null, null)).convert(value);
        Buffer buffer = new Buffer();
        // writeTo streams the body into the Okio buffer so it can be read back as UTF-8 and
        // compared.
        body.writeTo(buffer);
        assertEquals("{\"a\":1}", buffer.readUtf8());
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());

        ResponseBody answer = ResponseBody.create(MediaType.parse("application/json"), "{\"data\":{\"tokenId\":\"T\"}}");
        IDPAuthenticateRsp rsp = (IDPAuthenticateRsp) factory.responseBodyConverter(IDPAuthenticateRsp.class, null, null).convert(answer);
        assertEquals("T", rsp.getData().getTokenId());

        // the token call asks for its answer as text, which it parses again into the bean
        ResponseBody text = ResponseBody.create(MediaType.parse("application/json"), "{\"data\":{\"tokenId\":\"T\"}}");
        // A separate body is used because a ResponseBody can be consumed only once, and the one
        // above has already been read.
        String raw = (String) factory.responseBodyConverter(String.class, null, null).convert(text);
        assertEquals("T", JSON.parseObject(raw, IDPAuthenticateRsp.class).getData().getTokenId());
    }
}
