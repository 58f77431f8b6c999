// Stand-in for the outside recorder SDK's class com.taobao.taopai.dlc.DownloadableContentCatalog: the catalog of downloadable content
package com.taobao.taopai.dlc;

import android.content.Context;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;

public class DownloadableContentCatalog {
    public final Context context;
    public final DataService dataService;
    public final DownloadableContentCache downloadableContentCache;
    public final TaopaiParams taopaiParams;

    public DownloadableContentCatalog(Context context, DataService dataService, DownloadableContentCache downloadableContentCache, TaopaiParams taopaiParams) {
        this.context = context;
        this.dataService = dataService;
        this.downloadableContentCache = downloadableContentCache;
        this.taopaiParams = taopaiParams;
    }
}
