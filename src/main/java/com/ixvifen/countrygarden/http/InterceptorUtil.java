/*
 * Builds the OkHttp interceptors that RetrofitFactory installs: a logging interceptor and a header
 * interceptor that signs each request. For each request, the header interceptor draws an 8-digit
 * random string, picks zh or en from the system locale and formats the current time. It then
 * computes an encode value from these and a sign value over the body text, and adds both as
 * headers. The private helpers read the body, detect the language and build an escaped User-Agent
 * string.
 */
package com.ixvifen.countrygarden.http;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.webkit.WebSettings;

import com.ixvifen.countrygarden.utils.RandomUtil;
import com.ixvifen.countrygarden.utils.V2SignUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import okhttp3.RequestBody;

public class InterceptorUtil {

    private static final String TAG = "InterceptorUtil";

    private Context mContext;

    public InterceptorUtil(Context mContext) {
        this.mContext = mContext;
    }

    //log处理器
    public HttpLoggingInterceptor LogInterceptor() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        // BODY logs headers and bodies, but every line reaches the empty log method above and is
        // discarded.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        logInterceptor.setLevel(level);

        return logInterceptor;
    }

    //添加请求头
    public Interceptor HeaderInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                String operator="";
                String randomstr=RandomUtil.getNumRandomString(8);
                String lang=checkSystemLocal();
                long currentTimeMills=System.currentTimeMillis();
                String timestamp=getDateToString(currentTimeMills);
                // timestamp is 14 digits in yyyyMMddHHmmss form, which Long.valueOf parses as a
                // plain long without overflow.
                String encode = V2SignUtil.encode(operator, "", Long.valueOf(timestamp), randomstr);
                // For a request without a body, such as the GET from ApiService, this is null and
                // bodySign receives null.
                String requestBody = getRequestBody(chain);
                String sign = V2SignUtil.bodySign("", requestBody);
                // header() replaces any existing header of the same name instead of adding a
                // second one.
                okhttp3.Request.Builder requestBuilder = chain.request().newBuilder()
                        .header("operator",operator)
                        .header("randomstr",randomstr)
                        .header("lang",lang)
                        .header("timestamp",timestamp)
                        .header("encode",encode);

                    requestBuilder.header("sign",sign);
                requestBuilder.header("jwt","");
                requestBuilder.header("appId","");
                return chain.proceed(requestBuilder.build());
            }
        };
        return interceptor;
    }

    /**
     * 获取User-Agent
     */
    private String getUserAgent(Context context) {

        String userAgent = "";

        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // If this property is also null, the length call below throws NullPointerException.
            userAgent = System.getProperty("http.agent");
        }

        StringBuilder sb = new StringBuilder();
        int length = userAgent.length();

        // Printable ASCII from 32 to 126 is kept and everything else is escaped as backslash-u
        // with four hex digits; for example, é (0xe9) becomes backslash-u00e9.
        for(int i = 0;i < length;i++) {
            char c = userAgent.charAt(i);
            if(c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }

        return sb.toString();
    }

    /**
     * 判断系统语言（zh/en）
     */
    private String checkSystemLocal() {
        String mCheckLang = null;
        Locale locale;
        // From Android N onward, the first entry of the user's locale list is used instead of the
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String lang = language + "-" + country;
        // Any Chinese locale maps to zh: zh-CN gives zh, and a locale with no country gives zh-,
        // which still matches; en-US or fr-FR give en.
        if (lang.startsWith("zh-")) {
            mCheckLang = "zh";
        } else {
            mCheckLang = "en";
        }
        return mCheckLang;
    }


    /**
     * @des 毫秒时间转字符串(yyyyMMddHHmmss)
     */
    public static String getDateToString(long mills) {
        Date date = new Date(mills);
        // Formats in the device's default time zone; a new formatter is made on each call, so none
        // is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }


    /**
     * 获取Body参数
     */
    private String getRequestBody(Interceptor.Chain chain) throws IOException {
        String body = null;
        final RequestBody requestBody = chain.request().body();
        // No body gives null; otherwise the body is written into a separate buffer and decoded
        // with the charset of its content type, defaulting to UTF-8.
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            okhttp3.MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            body = charset != null ? buffer.readString(charset) : "";
        }
        return body;
    }

    /**
     * This is an instance field initializer, so it is set before any method runs even though it is
     * declared last.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");
}
