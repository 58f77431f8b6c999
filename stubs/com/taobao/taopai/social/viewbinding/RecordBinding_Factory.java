// Stand-in for the outside recorder SDK's class com.taobao.taopai.social.viewbinding.RecordBinding_Factory: makes the view binding
package com.taobao.taopai.social.viewbinding;

import android.view.View;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.tixel.api.android.camera.CameraClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordBinding_Factory implements Factory<RecordBinding> {
    private final Provider<View> contentViewProvider;
    private final Provider<TaopaiParams> taopaiParamsProvider;
    private final Provider<RecorderModel> recorderModelProvider;
    private final Provider<TPClipManager> tPClipManagerProvider;
    private final Provider<CameraClient> cameraClientProvider;
    private final Provider<RecordActionCallback> recordActionCallbackProvider;
    private final Provider<RecordBusinessBinding> recordBusinessBindingProvider;

    private RecordBinding_Factory(Provider<View> contentViewProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<RecorderModel> recorderModelProvider, Provider<TPClipManager> tPClipManagerProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<RecordBusinessBinding> recordBusinessBindingProvider) {
        this.contentViewProvider = contentViewProvider;
        this.taopaiParamsProvider = taopaiParamsProvider;
        this.recorderModelProvider = recorderModelProvider;
        this.tPClipManagerProvider = tPClipManagerProvider;
        this.cameraClientProvider = cameraClientProvider;
        this.recordActionCallbackProvider = recordActionCallbackProvider;
        this.recordBusinessBindingProvider = recordBusinessBindingProvider;
    }

    public static RecordBinding_Factory create(Provider<View> contentViewProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<RecorderModel> recorderModelProvider, Provider<TPClipManager> tPClipManagerProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<RecordBusinessBinding> recordBusinessBindingProvider) {
        return new RecordBinding_Factory(contentViewProvider, taopaiParamsProvider, recorderModelProvider, tPClipManagerProvider, cameraClientProvider, recordActionCallbackProvider, recordBusinessBindingProvider);
    }

    @Override
    public RecordBinding get() {
        return new RecordBinding(contentViewProvider.get(), taopaiParamsProvider.get(), recorderModelProvider.get(), tPClipManagerProvider.get(), cameraClientProvider.get(), recordActionCallbackProvider.get(), recordBusinessBindingProvider.get());
    }
}
