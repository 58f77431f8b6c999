/*
 * Declares one generic GET endpoint whose path and query parameters are supplied on each call,
 * plus two relative IdP paths to use with it.
 */
package com.ixvifen.countrygarden.http;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import unnamed.ApiObservable;

public interface ApiService {
    /**
     * These paths are relative, so they resolve against the Retrofit base URL.
     */
    public static final String iDPAuthenticate = "idp/restful/IDPAuthenticate";
    public static final String setIDPCookie = "idp/restful/setIDPCookie";


    /**
     * 通用请求
     * @param url   子链接
     * @param params    请求参数
     */
    @GET("{url}")
    ApiObservable<String> commonRequest(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params);
}
