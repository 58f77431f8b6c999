package unnamed;

import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.bean.ConfActivityProvider;

import kotlin.jvm.functions.Function0;

/** Looks up the conference page keeper when a page first needs it. */
public final class ConfActivityProviderInitializer implements Function0<ConfActivityProvider> {

    @Override
    public ConfActivityProvider invoke() {
        return BeanContext.getBean(ConfActivityProvider.class);
    }
}
