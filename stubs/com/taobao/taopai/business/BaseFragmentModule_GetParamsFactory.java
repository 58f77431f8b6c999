// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.BaseFragmentModule_GetParamsFactory: gives a fragment's parameters
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BaseFragmentModule_GetParamsFactory implements Factory<TaopaiParams> {
    private final Provider<SocialRecordVideoFragment> fragmentProvider;

    private BaseFragmentModule_GetParamsFactory(Provider<SocialRecordVideoFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    public static BaseFragmentModule_GetParamsFactory create(Provider<SocialRecordVideoFragment> fragmentProvider) {
        return new BaseFragmentModule_GetParamsFactory(fragmentProvider);
    }

    @Override
    public TaopaiParams get() {
        // This stub passes on whatever getParams() returns with no null check. A Dagger-generated
        // factory for a @Provides method not marked @Nullable instead throws NullPointerException
        // on a null result.
        return fragmentProvider.get().getParams();
    }
}
