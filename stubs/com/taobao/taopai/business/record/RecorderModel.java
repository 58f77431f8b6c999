// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.record.RecorderModel: the recording state and the parts it records with
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import unnamed.MediaRecorder;

public class RecorderModel {
    public final TaopaiParams taopaiParams;
    public final AudioCaptureDevice audioCaptureDevice;
    public final TPClipManager tPClipManager;
    public final Project project;
    public final int[] viewfinderMarginTop;
    public final DownloadableContentCatalog downloadableContentCatalog;
    public final MediaRecorder mediaRecorder;
    public final MusicPlayerManager musicPlayerManager;
    public final FaceTemplateManager faceTemplateManager;
    public final FilterManager filterManager;
    public final Composition0 composition0;
    public final VideoOutputExtension videoOutputExtension;

    public RecorderModel(TaopaiParams taopaiParams, AudioCaptureDevice audioCaptureDevice, TPClipManager tPClipManager, Project project, int[] viewfinderMarginTop, DownloadableContentCatalog downloadableContentCatalog, MediaRecorder mediaRecorder, MusicPlayerManager musicPlayerManager, FaceTemplateManager faceTemplateManager, FilterManager filterManager, Composition0 composition0, VideoOutputExtension videoOutputExtension) {
        this.taopaiParams = taopaiParams;
        this.audioCaptureDevice = audioCaptureDevice;
        this.tPClipManager = tPClipManager;
        this.project = project;
        this.viewfinderMarginTop = viewfinderMarginTop;
        this.downloadableContentCatalog = downloadableContentCatalog;
        this.mediaRecorder = mediaRecorder;
        this.musicPlayerManager = musicPlayerManager;
        this.faceTemplateManager = faceTemplateManager;
        this.filterManager = filterManager;
        this.composition0 = composition0;
        this.videoOutputExtension = videoOutputExtension;
    }
}
