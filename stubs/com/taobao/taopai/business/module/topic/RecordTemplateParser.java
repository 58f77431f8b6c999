// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.module.topic.RecordTemplateParser: parses topic templates out of the content catalog
package com.taobao.taopai.business.module.topic;

import android.content.Context;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

public class RecordTemplateParser {
    public final Context context;
    public final DownloadableContentCatalog downloadableContentCatalog;

    public RecordTemplateParser(Context context, DownloadableContentCatalog downloadableContentCatalog) {
        this.context = context;
        this.downloadableContentCatalog = downloadableContentCatalog;
    }
}
