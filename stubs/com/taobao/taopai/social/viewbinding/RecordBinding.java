// Stand-in for the outside recorder SDK's class com.taobao.taopai.social.viewbinding.RecordBinding: binds the recording screen's views
package com.taobao.taopai.social.viewbinding;

import android.view.View;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

public class RecordBinding {
    public final View contentView;
    public final TaopaiParams taopaiParams;
    public final RecorderModel recorderModel;
    public final TPClipManager tPClipManager;
    public final CameraClient cameraClient;
    public final RecordActionCallback recordActionCallback;
    public final RecordBusinessBinding recordBusinessBinding;

    public RecordBinding(View contentView, TaopaiParams taopaiParams, RecorderModel recorderModel, TPClipManager tPClipManager, CameraClient cameraClient, RecordActionCallback recordActionCallback, RecordBusinessBinding recordBusinessBinding) {
        this.contentView = contentView;
        this.taopaiParams = taopaiParams;
        this.recorderModel = recorderModel;
        this.tPClipManager = tPClipManager;
        this.cameraClient = cameraClient;
        this.recordActionCallback = recordActionCallback;
        this.recordBusinessBinding = recordBusinessBinding;
    }
}
