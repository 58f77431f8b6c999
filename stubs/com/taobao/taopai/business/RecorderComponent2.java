// Stand-in for the outside recorder SDK's interface com.taobao.taopai.business.RecorderComponent2: the recording screen's object graph and its builder
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.Function;
import java.io.File;
import unnamed.MediaRecorder;

public interface RecorderComponent2 {
    TaopaiParams getParams();

    CameraClient getCameraClient();

    Project getProject();

    File getProjectDir();

    TPClipManager getClipManager();

    FilterManager getFilterManager();

    RecorderModel getModel();

    MusicPlayerManager getMusicManager();

    Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory();

    void inject(TPRecordVideoActivity target);

    void inject(SocialRecordVideoActivityV2 target);

    interface Builder {
        Builder setActivity(BaseActivity value);

        Builder setCameraClient(CameraClient value);

        Builder setAudioCaptureDevice(AudioCaptureDevice value);

        Builder setProject(Project value);

        Builder setViewfinderMarginTop(int[] value);

        Builder setCompositor(Compositor value);

        Builder setMediaRecorder(MediaRecorder value);

        Builder setRecordActionCallback(RecordActionCallback value);

        RecorderComponent2 get();
    }
}
