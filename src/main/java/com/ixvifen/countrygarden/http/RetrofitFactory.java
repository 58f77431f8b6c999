/*
 * Builds the client stack behind every API call. It sets up an SSL context backed by the
 * platform's default trust manager and an OkHttp client with a 5-second connect timeout, 20-second
 * read and write timeouts and three interceptors. A Retrofit object is then built over that
 * client, with its converter and call adapter lists in a fixed order. Each call to getInstance
 * creates a new factory and so a new client, and any failure during building is rethrown unchanged
 * from the constructor.
 */
package com.ixvifen.countrygarden.http;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.replace.okhttp3.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;

import unnamed.CheckUtil;
import unnamed.DefaultConverterFactory;
import unnamed.R;
import okhttp3.HttpUrl;
import unnamed.Retrofit;
import unnamed.ScalarConverterFactory;

/**
 * Assembles the Retrofit instance: an OkHttp client with header and logging interceptors, the
 * fastjson converter and the base URL of the setting idp_base_url.
 */
public class RetrofitFactory {
    private Context mContext;

    public static final int CONNECT_TIME_OUT = 20;

    public static final int READ_TIME_OUT = 20;

    public static final int WRITE_TIME_OUT = 20;

    /**
     * Holds only the most recently built factory, because getInstance overwrites it on every call.
     */
    private static RetrofitFactory mRetrofitFactory;

    private Retrofit mRetrofit;

    private RetrofitFactory(Context mContext) {
        try {
            // sslContext and trustManager are field initializers, so both already exist when this
            // body runs, even though they are declared further down.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        this.mContext = mContext;
        // okHttpClient实例化，设置time out，添加拦截器等
        try {
            // Interceptors run in the order they are added: headers are set first, so the logger
            // and InMemoryIdpServer see the signed request.
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(5L, TimeUnit.SECONDS)
                    .readTimeout(RetrofitFactory.READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(RetrofitFactory.WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .addInterceptor(new InterceptorUtil(mContext).HeaderInterceptor())
                    .addInterceptor(new InterceptorUtil(mContext).LogInterceptor())
                    .addInterceptor(InMemoryIdpServer.getInstance());
            OkHttpClient.Builder.build(builder);

            // 构建Retrofit实例：baseUrl、转换器、适配器、客户端
            Retrofit.RetrofitBuilder retrofitBuilder = new Retrofit.RetrofitBuilder();
            // the IdP server's address is a setting (idp_base_url): here the stand-in's, on this machine
            String idpBaseUrl = mContext.getString(R.string.idp_base_url);
            CheckUtil.checkNotNull(idpBaseUrl, "baseUrl == null");
            HttpUrl baseUrl = HttpUrl.get(idpBaseUrl);
            CheckUtil.checkNotNull(baseUrl, "baseUrl == null");
            // The last path segment must be empty, meaning the URL ends in a slash: a base path
            // /idp/ yields the segments idp and an empty string and passes, while /idp yields only
            // idp and throws.
            List<String> pathSegments = baseUrl.pathSegments();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(baseUrl)));
            }
            retrofitBuilder.baseUrl = baseUrl;
            FastJsonConverterFactory converterFactory = FastJsonConverterFactory.create();
            retrofitBuilder.converterFactories.add(CheckUtil.checkNotNull(converterFactory, "factory == null"));
            ScalarConverterFactory callAdapterFactory = new ScalarConverterFactory();
            retrofitBuilder.callAdapterFactories.add(CheckUtil.checkNotNull(callAdapterFactory, "factory == null"));
            // A second client is built from the same builder and set as the call factory.
            retrofitBuilder.callFactory = CheckUtil.checkNotNull(
                    (Call.Factory) CheckUtil.checkNotNull(OkHttpClient.Builder.build(builder), "client == null"),
                    "factory == null");
            if (retrofitBuilder.baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            Call.Factory callFactory = retrofitBuilder.callFactory;
            if (callFactory == null) {
                callFactory = new okhttp3.OkHttpClient();
            }
            // The platform's default callback executor is also handed to the platform's default
            // call adapter factories.
            Executor executor = retrofitBuilder.platform.defaultCallbackExecutor();
            // Adapter order is the ScalarConverterFactory instance first, followed by the platform
            // defaults.
            List callAdapterFactories = new ArrayList<>(retrofitBuilder.callAdapterFactories);
            callAdapterFactories.addAll(retrofitBuilder.platform.defaultCallAdapterFactories(executor));
            // Converter order is DefaultConverterFactory, then the fastjson factory, then the
            // platform defaults, and the capacity is sized for exactly that many.
            List converterFactories = new ArrayList<>(retrofitBuilder.converterFactories.size() + 1
                    + retrofitBuilder.platform.defaultConverterFactoriesSize());
            converterFactories.add(new DefaultConverterFactory());
            converterFactories.addAll(retrofitBuilder.converterFactories);
            converterFactories.addAll(retrofitBuilder.platform.defaultConverterFactories());
            // Both lists are wrapped in unmodifiable views before they are handed to Retrofit.
            mRetrofit = new Retrofit(callFactory, retrofitBuilder.baseUrl,
                    Collections.unmodifiableList(converterFactories),
                    Collections.unmodifiableList(callAdapterFactories), executor);

        }catch(Throwable throwable){
            // rethrow lets checked exceptions leave the constructor without being wrapped.
            throw rethrow(throwable);

        }
    }


    /**
     * Both branches build a new factory, so every call repeats the SSL, client and Retrofit setup
     * with the given context and replaces the stored instance.
     */
    public static RetrofitFactory getInstance(Context context) {
        if(mRetrofitFactory==null){
            mRetrofitFactory = null;
            mRetrofitFactory = new RetrofitFactory(context);
        }else{
            mRetrofitFactory = new RetrofitFactory(context);
        }
        return mRetrofitFactory;
    }


    /**
     * Returns the Retrofit built in this factory's constructor, which either sets it or throws, so
     * it is never null.
     */
    public Retrofit API() {
        return mRetrofit;
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    SSLContext sslContext=null;

    /**
     * Delegates each check to the platform's default X509TrustManager, which is looked up again on
     * every call; getAcceptedIssuers returns an empty array when that lookup fails.
     */
    final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return systemTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[]{};
            }
        }
    };

    // 系统默认的证书校验
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore loads the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned; if none is found, or setup fails, the
            // method ends in a CertificateException.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
