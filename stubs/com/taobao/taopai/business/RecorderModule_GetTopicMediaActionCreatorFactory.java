// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.RecorderModule_GetTopicMediaActionCreatorFactory: makes the function that turns a topic callback into its media action
package com.taobao.taopai.business;

import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.function.Function;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecorderModule_GetTopicMediaActionCreatorFactory implements Factory<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> {
    private final Provider<RecordTemplateParser> recordTemplateParserProvider;
    private final Provider<DataService> dataServiceProvider;
    private final Provider<DownloadableContentCatalog> downloadableContentCatalogProvider;

    private RecorderModule_GetTopicMediaActionCreatorFactory(Provider<RecordTemplateParser> recordTemplateParserProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCatalog> downloadableContentCatalogProvider) {
        this.recordTemplateParserProvider = recordTemplateParserProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.downloadableContentCatalogProvider = downloadableContentCatalogProvider;
    }

    public static RecorderModule_GetTopicMediaActionCreatorFactory create(Provider<RecordTemplateParser> recordTemplateParserProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCatalog> downloadableContentCatalogProvider) {
        return new RecorderModule_GetTopicMediaActionCreatorFactory(recordTemplateParserProvider, dataServiceProvider, downloadableContentCatalogProvider);
    }

    @Override
    public Function<TopicMediaAction.TopicCallback, TopicMediaAction> get() {
        return new Function<TopicMediaAction.TopicCallback, TopicMediaAction>() {
            @Override
            public TopicMediaAction apply(TopicMediaAction.TopicCallback callback) {
                return new TopicMediaAction(callback, recordTemplateParserProvider.get(), dataServiceProvider.get(), downloadableContentCatalogProvider.get());
            }
        };
    }
}
