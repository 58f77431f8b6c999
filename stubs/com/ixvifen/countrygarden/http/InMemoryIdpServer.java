// Stand-in for the customer's IdP (sign-in) server that the SSO bundle's REST client asks for a
// token, on this machine: the client's base URL setting (idp_base_url) names its address, where it
// answers in the client's place. IDPAuthenticate issues a token for the staff id posted (as posted,
// encrypted with the IdP's key) and keeps each token with that staff id; a request without a staff
// id is refused (400), another path is not found (404). Requests to other hosts go on.
package com.ixvifen.countrygarden.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class InMemoryIdpServer implements Interceptor {

    /** Where this server answers. */
    public static final HttpUrl URL = HttpUrl.get("http://localhost/");

    private static final InMemoryIdpServer INSTANCE = new InMemoryIdpServer();

    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private InMemoryIdpServer() {
    }

    public static InMemoryIdpServer getInstance() {
        return INSTANCE;
    }

    /** The staff id (as posted) that token was issued for; null for a token never issued. */
    public String staffIdOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (!url.host().equals(URL.host()) || url.port() != URL.port()) {
            return chain.proceed(request);
        }
        String staffId = url.queryParameter("staffId");
        int code = 200;
        String body;
        if (!url.encodedPath().equals("/" + ApiService.iDPAuthenticate)) {
            code = 404;
            body = "{\"message\":\"not found\"}";
        } else if (TextUtils.isEmpty(staffId)) {
            code = 400;
            body = "{\"message\":\"staffId missing\"}";
        } else {
            String token = UUID.randomUUID().toString();
            tokens.put(token, staffId);
            body = "{\"data\":{\"tokenId\":\"" + token + "\"}}";
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message(code == 200 ? "OK" : "Error")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }
}
