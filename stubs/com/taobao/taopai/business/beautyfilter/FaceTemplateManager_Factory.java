// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory: makes the face template manager
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FaceTemplateManager_Factory implements Factory<FaceTemplateManager> {
    private final Provider<Context> contextProvider;

    private FaceTemplateManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FaceTemplateManager_Factory create(Provider<Context> contextProvider) {
        return new FaceTemplateManager_Factory(contextProvider);
    }

    @Override
    public FaceTemplateManager get() {
        return new FaceTemplateManager(contextProvider.get());
    }
}
