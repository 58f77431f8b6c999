// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.module.topic.TopicMediaAction: a topic's media action for a callback
package com.taobao.taopai.business.module.topic;

import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

public class TopicMediaAction {
    public final TopicCallback callback;
    public final RecordTemplateParser recordTemplateParser;
    public final DataService dataService;
    public final DownloadableContentCatalog downloadableContentCatalog;

    public TopicMediaAction(TopicCallback callback, RecordTemplateParser recordTemplateParser, DataService dataService, DownloadableContentCatalog downloadableContentCatalog) {
        this.callback = callback;
        this.recordTemplateParser = recordTemplateParser;
        this.dataService = dataService;
        this.downloadableContentCatalog = downloadableContentCatalog;
    }

    /** Told when the topic's media is ready. */
    public interface TopicCallback {
    }
}
