// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.RecorderModule_GetFilterPanelFactory: gives the view the filter panel sits in (the content view)
package com.taobao.taopai.business;

import android.view.View;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecorderModule_GetFilterPanelFactory implements Factory<View> {
    private final Provider<View> contentViewProvider;

    private RecorderModule_GetFilterPanelFactory(Provider<View> contentViewProvider) {
        this.contentViewProvider = contentViewProvider;
    }

    public static RecorderModule_GetFilterPanelFactory create(Provider<View> contentViewProvider) {
        return new RecorderModule_GetFilterPanelFactory(contentViewProvider);
    }

    @Override
    public View get() {
        return contentViewProvider.get();
    }
}
