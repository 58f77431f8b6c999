// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.BaseActivityModule_GetParamsFactory: gives a screen's parameters
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BaseActivityModule_GetParamsFactory implements Factory<TaopaiParams> {
    private final Provider<BaseActivity> activityProvider;

    private BaseActivityModule_GetParamsFactory(Provider<BaseActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static BaseActivityModule_GetParamsFactory create(Provider<BaseActivity> activityProvider) {
        return new BaseActivityModule_GetParamsFactory(activityProvider);
    }

    @Override
    public TaopaiParams get() {
        return activityProvider.get().getTaopaiParams();
    }
}
