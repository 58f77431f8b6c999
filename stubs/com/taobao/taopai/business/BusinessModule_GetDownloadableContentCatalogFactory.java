// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.BusinessModule_GetDownloadableContentCatalogFactory: makes the content catalog
package com.taobao.taopai.business;

import android.content.Context;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
    private final Provider<Context> contextProvider;
    private final Provider<DataService> dataServiceProvider;
    private final Provider<DownloadableContentCache> downloadableContentCacheProvider;
    private final Provider<TaopaiParams> taopaiParamsProvider;

    private BusinessModule_GetDownloadableContentCatalogFactory(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> downloadableContentCacheProvider, Provider<TaopaiParams> taopaiParamsProvider) {
        this.contextProvider = contextProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.downloadableContentCacheProvider = downloadableContentCacheProvider;
        this.taopaiParamsProvider = taopaiParamsProvider;
    }

    public static BusinessModule_GetDownloadableContentCatalogFactory create(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> downloadableContentCacheProvider, Provider<TaopaiParams> taopaiParamsProvider) {
        return new BusinessModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, downloadableContentCacheProvider, taopaiParamsProvider);
    }

    @Override
    public DownloadableContentCatalog get() {
        return new DownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), downloadableContentCacheProvider.get(), taopaiParamsProvider.get());
    }
}
