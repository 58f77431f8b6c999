// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory: makes the topic template parser
package com.taobao.taopai.business.module.topic;

import android.content.Context;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordTemplateParser_Factory implements Factory<RecordTemplateParser> {
    private final Provider<Context> contextProvider;
    private final Provider<DownloadableContentCatalog> downloadableContentCatalogProvider;

    private RecordTemplateParser_Factory(Provider<Context> contextProvider, Provider<DownloadableContentCatalog> downloadableContentCatalogProvider) {
        this.contextProvider = contextProvider;
        this.downloadableContentCatalogProvider = downloadableContentCatalogProvider;
    }

    public static RecordTemplateParser_Factory create(Provider<Context> contextProvider, Provider<DownloadableContentCatalog> downloadableContentCatalogProvider) {
        return new RecordTemplateParser_Factory(contextProvider, downloadableContentCatalogProvider);
    }

    @Override
    public RecordTemplateParser get() {
        return new RecordTemplateParser(contextProvider.get(), downloadableContentCatalogProvider.get());
    }
}
