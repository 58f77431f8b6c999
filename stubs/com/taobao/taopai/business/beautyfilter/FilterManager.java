// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.beautyfilter.FilterManager: the filters of a recording
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

public class FilterManager {
    public final Context context;
    public final TaopaiParams taopaiParams;
    public final DownloadableContentCache downloadableContentCache;
    public final DataService dataService;

    public FilterManager(Context context, TaopaiParams taopaiParams, DownloadableContentCache downloadableContentCache, DataService dataService) {
        this.context = context;
        this.taopaiParams = taopaiParams;
        this.downloadableContentCache = downloadableContentCache;
        this.dataService = dataService;
    }
}
