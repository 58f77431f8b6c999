package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * The SSO client's REST adapter, assembled part by part (base url, converters, call adapters,
 * call factory, callback executor); the served retrofit2 library does the work.
 */
public final class Retrofit {

    /** The parts of a Retrofit, filled in by its maker. */
    public static final class RetrofitBuilder {
        public HttpUrl baseUrl;
        public final List<Converter.Factory> converterFactories = new ArrayList<>();
        public final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        public Call.Factory callFactory;
        public final Platform platform = new Platform();
    }

    /** What the platform adds: callbacks on the main thread; retrofit2 adds its default factories itself. */
    public static final class Platform {
        public Executor defaultCallbackExecutor() {
            final Handler handler = new Handler(Looper.getMainLooper());
            return new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }

        public List<CallAdapter.Factory> defaultCallAdapterFactories(Executor executor) {
            return Collections.emptyList();
        }

        public int defaultConverterFactoriesSize() {
            return 0;
        }

        public List<Converter.Factory> defaultConverterFactories() {
            return Collections.emptyList();
        }
    }

    private final retrofit2.Retrofit retrofit;

    public Retrofit(Call.Factory callFactory, HttpUrl baseUrl, List<Converter.Factory> converterFactories,
                    List<CallAdapter.Factory> callAdapterFactories, Executor callbackExecutor) {
        retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder().callFactory(callFactory).baseUrl(baseUrl)
                .callbackExecutor(callbackExecutor);
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        for (CallAdapter.Factory factory : callAdapterFactories) {
            builder.addCallAdapterFactory(factory);
        }
        retrofit = builder.build();
    }

    /** An implementation of the service interface whose calls become requests. */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
