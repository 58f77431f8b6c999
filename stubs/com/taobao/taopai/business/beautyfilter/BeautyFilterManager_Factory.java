// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory: makes the beauty filter manager
package com.taobao.taopai.business.beautyfilter;

import android.view.View;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BeautyFilterManager_Factory implements Factory<BeautyFilterManager> {
    private final Provider<View> filterPanelProvider;
    private final Provider<TaopaiParams> taopaiParamsProvider;
    private final Provider<RecorderModel> recorderModelProvider;
    private final Provider<FilterManager> filterManagerProvider;

    private BeautyFilterManager_Factory(Provider<View> filterPanelProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<RecorderModel> recorderModelProvider, Provider<FilterManager> filterManagerProvider) {
        this.filterPanelProvider = filterPanelProvider;
        this.taopaiParamsProvider = taopaiParamsProvider;
        this.recorderModelProvider = recorderModelProvider;
        this.filterManagerProvider = filterManagerProvider;
    }

    public static BeautyFilterManager_Factory create(Provider<View> filterPanelProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<RecorderModel> recorderModelProvider, Provider<FilterManager> filterManagerProvider) {
        return new BeautyFilterManager_Factory(filterPanelProvider, taopaiParamsProvider, recorderModelProvider, filterManagerProvider);
    }

    @Override
    public BeautyFilterManager get() {
        return new BeautyFilterManager(filterPanelProvider.get(), taopaiParamsProvider.get(), recorderModelProvider.get(), filterManagerProvider.get());
    }
}
