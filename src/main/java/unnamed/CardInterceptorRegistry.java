/*
 * Holds an ordered list of card-update interceptors behind one lazily created registry and asks
 * them in registration order. The first interceptor that returns true ends the walk and the whole
 * call reports true; if none does, it reports false.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Interceptors that may take a card update before the data center handles it. */
public final class CardInterceptorRegistry {

    public interface CardInterceptor {
        /** True when the interceptor handled the update. */
        boolean intercept(CardDataSourceImpl dataSource, long cardInstanceId, JSONObject cardParam);
    }

    /**
     * The nested holder creates the single registry the first time getInstance runs.
     */
    public static final class Holder {
        private static final CardInterceptorRegistry INSTANCE = new CardInterceptorRegistry();

        private Holder() {
        }

        public static CardInterceptorRegistry getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Copy-on-write lets register run while another thread walks the list in intercept.
     */
    private final List<CardInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public void register(CardInterceptor interceptor) {
        // Nothing stops an interceptor being registered twice; it would then be asked twice.
        interceptors.add(interceptor);
    }

    public boolean intercept(CardDataSourceImpl dataSource, long cardInstanceId, JSONObject cardParam) {
        for (CardInterceptor interceptor : interceptors) {
            if (interceptor.intercept(dataSource, cardInstanceId, cardParam)) {
                return true;
            }
        }
        return false;
    }
}
