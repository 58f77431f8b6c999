// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.beautyfilter.FaceTemplateManager: the face templates, read with a context
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

public class FaceTemplateManager {
    public final Context context;

    public FaceTemplateManager(Context context) {
        this.context = context;
    }
}
