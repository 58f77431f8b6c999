// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.BusinessModule_GetDownloadableContentCacheFactory: makes the content cache
package com.taobao.taopai.business;

import android.content.Context;
import com.taobao.taopai.dlc.DownloadableContentCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
    private final Provider<Context> contextProvider;

    private BusinessModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static BusinessModule_GetDownloadableContentCacheFactory create(Provider<Context> contextProvider) {
        return new BusinessModule_GetDownloadableContentCacheFactory(contextProvider);
    }

    @Override
    public DownloadableContentCache get() {
        return new DownloadableContentCache(contextProvider.get());
    }
}
