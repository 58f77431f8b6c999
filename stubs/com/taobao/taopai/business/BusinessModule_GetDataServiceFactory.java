// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.BusinessModule_GetDataServiceFactory: makes the request service
package com.taobao.taopai.business;

import android.content.Context;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BusinessModule_GetDataServiceFactory implements Factory<DataService> {
    private final Provider<Context> contextProvider;
    private final Provider<TaopaiParams> taopaiParamsProvider;

    private BusinessModule_GetDataServiceFactory(Provider<Context> contextProvider, Provider<TaopaiParams> taopaiParamsProvider) {
        this.contextProvider = contextProvider;
        this.taopaiParamsProvider = taopaiParamsProvider;
    }

    public static BusinessModule_GetDataServiceFactory create(Provider<Context> contextProvider, Provider<TaopaiParams> taopaiParamsProvider) {
        return new BusinessModule_GetDataServiceFactory(contextProvider, taopaiParamsProvider);
    }

    @Override
    public DataService get() {
        return new DataService(contextProvider.get(), taopaiParamsProvider.get());
    }
}
