// Stand-in for the outside recorder SDK's class com.taobao.taopai.social.viewbinding.RecordBusinessBinding_Factory: makes the business view binding
package com.taobao.taopai.social.viewbinding;

import android.view.View;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.tixel.api.android.camera.CameraClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordBusinessBinding_Factory implements Factory<RecordBusinessBinding> {
    private final Provider<View> contentViewProvider;
    private final Provider<TaopaiParams> taopaiParamsProvider;
    private final Provider<Project> projectProvider;
    private final Provider<RecorderModel> recorderModelProvider;
    private final Provider<CameraClient> cameraClientProvider;
    private final Provider<RecordActionCallback> recordActionCallbackProvider;
    private final Provider<FilterManager> filterManagerProvider;
    private final Provider<FaceTemplateManager> faceTemplateManagerProvider;
    private final Provider<BeautyFilterManager> beautyFilterManagerProvider;

    private RecordBusinessBinding_Factory(Provider<View> contentViewProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<Project> projectProvider, Provider<RecorderModel> recorderModelProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<FilterManager> filterManagerProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<BeautyFilterManager> beautyFilterManagerProvider) {
        this.contentViewProvider = contentViewProvider;
        this.taopaiParamsProvider = taopaiParamsProvider;
        this.projectProvider = projectProvider;
        this.recorderModelProvider = recorderModelProvider;
        this.cameraClientProvider = cameraClientProvider;
        this.recordActionCallbackProvider = recordActionCallbackProvider;
        this.filterManagerProvider = filterManagerProvider;
        this.faceTemplateManagerProvider = faceTemplateManagerProvider;
        this.beautyFilterManagerProvider = beautyFilterManagerProvider;
    }

    public static RecordBusinessBinding_Factory create(Provider<View> contentViewProvider, Provider<TaopaiParams> taopaiParamsProvider, Provider<Project> projectProvider, Provider<RecorderModel> recorderModelProvider, Provider<CameraClient> cameraClientProvider, Provider<RecordActionCallback> recordActionCallbackProvider, Provider<FilterManager> filterManagerProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<BeautyFilterManager> beautyFilterManagerProvider) {
        return new RecordBusinessBinding_Factory(contentViewProvider, taopaiParamsProvider, projectProvider, recorderModelProvider, cameraClientProvider, recordActionCallbackProvider, filterManagerProvider, faceTemplateManagerProvider, beautyFilterManagerProvider);
    }

    @Override
    public RecordBusinessBinding get() {
        return new RecordBusinessBinding(contentViewProvider.get(), taopaiParamsProvider.get(), projectProvider.get(), recorderModelProvider.get(), cameraClientProvider.get(), recordActionCallbackProvider.get(), filterManagerProvider.get(), faceTemplateManagerProvider.get(), beautyFilterManagerProvider.get());
    }
}
