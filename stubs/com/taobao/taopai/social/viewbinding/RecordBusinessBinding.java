// Stand-in for the outside recorder SDK's class com.taobao.taopai.social.viewbinding.RecordBusinessBinding: binds the recording screen's business views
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

public class RecordBusinessBinding {
    public final View contentView;
    public final TaopaiParams taopaiParams;
    public final Project project;
    public final RecorderModel recorderModel;
    public final CameraClient cameraClient;
    public final RecordActionCallback recordActionCallback;
    public final FilterManager filterManager;
    public final FaceTemplateManager faceTemplateManager;
    public final BeautyFilterManager beautyFilterManager;

    public RecordBusinessBinding(View contentView, TaopaiParams taopaiParams, Project project, RecorderModel recorderModel, CameraClient cameraClient, RecordActionCallback recordActionCallback, FilterManager filterManager, FaceTemplateManager faceTemplateManager, BeautyFilterManager beautyFilterManager) {
        this.contentView = contentView;
        this.taopaiParams = taopaiParams;
        this.project = project;
        this.recorderModel = recorderModel;
        this.cameraClient = cameraClient;
        this.recordActionCallback = recordActionCallback;
        this.filterManager = filterManager;
        this.faceTemplateManager = faceTemplateManager;
        this.beautyFilterManager = beautyFilterManager;
    }
}
