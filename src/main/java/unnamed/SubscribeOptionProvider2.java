package unnamed;

import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.framework.provider.Provider;

/** Gives every stream the same subscribe option (null: the render's default). */
public class SubscribeOptionProvider2<K> implements Provider<K, SubscribeOption> {

    private final SubscribeOption option;

    public SubscribeOptionProvider2(SubscribeOption option) {
        this.option = option;
    }

    @Override
    public SubscribeOption provide(K key) {
        return option;
    }
}
