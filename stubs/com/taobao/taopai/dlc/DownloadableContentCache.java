// Stand-in for the outside recorder SDK's class com.taobao.taopai.dlc.DownloadableContentCache: the cache of downloaded content
package com.taobao.taopai.dlc;

import android.content.Context;

public class DownloadableContentCache {
    public final Context context;

    public DownloadableContentCache(Context context) {
        this.context = context;
    }
}
