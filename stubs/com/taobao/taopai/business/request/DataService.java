// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.request.DataService: the recorder's request service
package com.taobao.taopai.business.request;

import android.content.Context;
import com.taobao.taopai.business.common.model.TaopaiParams;

public class DataService {
    public final Context context;
    public final TaopaiParams taopaiParams;

    public DataService(Context context, TaopaiParams taopaiParams) {
        this.context = context;
        this.taopaiParams = taopaiParams;
    }
}
