// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.RecorderModule_NewFilterManagerFactory: makes a filter manager
package com.taobao.taopai.business;

import android.content.Context;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecorderModule_NewFilterManagerFactory implements Factory<FilterManager> {
    private final Provider<Context> contextProvider;
    private final Provider<TaopaiParams> taopaiParamsProvider;
    private final Provider<DownloadableContentCache> downloadableContentCacheProvider;
    private final Provider<DataService> dataServiceProvider;

    private RecorderModule_NewFilterManagerFactory(Provider<Context> contextProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<DownloadableContentCache> downloadableContentCacheProvider, Provider<DataService> dataServiceProvider) {
        this.contextProvider = contextProvider;
        this.taopaiParamsProvider = taopaiParamsProvider;
        this.downloadableContentCacheProvider = downloadableContentCacheProvider;
        this.dataServiceProvider = dataServiceProvider;
    }

    public static RecorderModule_NewFilterManagerFactory create(Provider<Context> contextProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<DownloadableContentCache> downloadableContentCacheProvider, Provider<DataService> dataServiceProvider) {
        return new RecorderModule_NewFilterManagerFactory(contextProvider, taopaiParamsProvider, downloadableContentCacheProvider, dataServiceProvider);
    }

    @Override
    public FilterManager get() {
        return new FilterManager(contextProvider.get(), taopaiParamsProvider.get(), downloadableContentCacheProvider.get(), dataServiceProvider.get());
    }
}
