/*
 * Sends the two IdP requests through the shared Retrofit setup. getAPi asks RetrofitFactory for a
 * Retrofit and wraps ApiService in a dynamic proxy whose handler turns each call into a request.
 * getIDPToken and setIDPCookie each build a query map, run commonRequest on the IO scheduler and
 * deliver the result on the main thread to a BaseObserver. After a successful authentication, the
 * token id goes to the subject held by IdpJsServerPlugin; failures only reach the host log through
 * printLog.
 */
package com.ixvifen.countrygarden.http;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.fastjson.JSON;
import com.ixvifen.countrygarden.bean.IDPAuthenticateRsp;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiObservable;
import unnamed.BundleApp;
import unnamed.IdpJsServerPlugin;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import unnamed.Retrofit;
import unnamed.RetrofitInvocationHandler;
import unnamed.SetCallbackUrlSubject;
import unnamed.CheckUtil;

public class NetWorkCallUtil {
    /**
     * Single shared instance; because the constructor is private, Builder always returns this same
     * object.
     */
    public static final NetWorkCallUtil eaccount=new NetWorkCallUtil();

    private NetWorkCallUtil() {
    }

    public static NetWorkCallUtil Builder(){
        return eaccount;
    }

    public <T> T getAPi(Context context, Class cls) {
        // RetrofitFactory.getInstance builds a fresh factory on every call, so each request here
        // assembles a new client.
        Retrofit retrofit = RetrofitFactory.getInstance(context).API();
        CheckUtil.validateServiceInterface(cls);

        //Retrofit中的动态代理
        return (T) Proxy.newProxyInstance(cls.getClassLoader(),
                new Class<?>[] {cls},
                new RetrofitInvocationHandler(retrofit, cls));
    }


    public void getIDPToken(String staffId){

        Application appContext = BundleApp.getHostContext().application;
        ApiService apiService = getAPi(appContext, ApiService.class);
        Map<String, String> map = new HashMap<>();
        map.put("appId", "restfulsdk");
        map.put("staffId", staffId);
        map.put("authnMethod", "DingDingStaffIdAuth");
        map.put("remoteIp", "192.168.0.45");
        // The path is inserted unescaped, and the map becomes the query string of a GET.
        ApiObservable<String> commonRequest = apiService.commonRequest(ApiService.iDPAuthenticate, map);
        BaseObserver<String> baseObserver = new BaseObserver<String>(appContext) {

            @Override
            protected void onSuccess(String information) {
                printLog("IDPAuthenticate response received");
                try {


                    // A null subject, data object or token id raises an exception here that is
                    // caught below, so sendToken is skipped and only the log records it.
                    IDPAuthenticateRsp idpAuthenticateRsp = JSON.parseObject(information, IDPAuthenticateRsp.class);
                    SetCallbackUrlSubject s = IdpJsServerPlugin.subject;
                    printLog("实体3："+String.valueOf(s));
                    printLog("start send token");
                    s.sendToken(idpAuthenticateRsp.getData().getTokenId());

                } catch (Exception e) {
                    e.printStackTrace();
                    printLog("Exception："+e.toString());
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                super.onFailure(e, isNetWorkError);
                printLog(e.toString());
            }
        };
        // subscribeOn moves the request onto the IO scheduler, and observeOn delivers the
        // callbacks on the main thread.
        commonRequest.subscribeOn(IoScheduler.get()).observeOn(MainThreadScheduler.get()).subscribe(baseObserver);
    }

    private void printLog(String log) {
        // Each message goes to the host's LogService as a warning under the idpbundlelog tag.
        BundleApp.getHostContext().getService(LogService.class).warning("idpbundlelog",log);
    }


    public void setIDPCookie(String tokenId){
        Application appContext = BundleApp.getHostContext().application;
        ApiService apiService = getAPi(appContext, ApiService.class);
        Map<String, String> map = new HashMap<>();
        map.put("appId", "restfulsdk");
        map.put("tokenId", tokenId);
        map.put("remoteIp", "192.168.0.45");
        // This is the same path as ApiService.setIDPCookie, written out literally.
        ApiObservable<String> commonRequest = apiService.commonRequest("idp/restful/setIDPCookie", map);
        BaseObserver<String> baseObserver = new BaseObserver<String>(appContext) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                super.onFailure(e, isNetWorkError);
                printLog("setIDPCookie onFailure:"+e.toString());
            }

            // A successful response is ignored; only failures are logged.
            @Override
            protected void onSuccess(String data) {

            }
        };
        commonRequest.subscribeOn(IoScheduler.get()).observeOn(MainThreadScheduler.get()).subscribe(baseObserver);
    }

}
