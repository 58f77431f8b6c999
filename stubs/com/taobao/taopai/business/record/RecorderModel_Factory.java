// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.record.RecorderModel_Factory: makes the recorder model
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
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.MediaRecorder;

public final class RecorderModel_Factory implements Factory<RecorderModel> {
    private final Provider<TaopaiParams> taopaiParamsProvider;
    private final Provider<AudioCaptureDevice> audioCaptureDeviceProvider;
    private final Provider<TPClipManager> tPClipManagerProvider;
    private final Provider<Project> projectProvider;
    private final Provider<int[]> viewfinderMarginTopProvider;
    private final Provider<DownloadableContentCatalog> downloadableContentCatalogProvider;
    private final Provider<MediaRecorder> mediaRecorderProvider;
    private final Provider<MusicPlayerManager> musicPlayerManagerProvider;
    private final Provider<FaceTemplateManager> faceTemplateManagerProvider;
    private final Provider<FilterManager> filterManagerProvider;
    private final Provider<Composition0> composition0Provider;
    private final Provider<VideoOutputExtension> videoOutputExtensionProvider;

    private RecorderModel_Factory(Provider<TaopaiParams> taopaiParamsProvider, Provider<AudioCaptureDevice> audioCaptureDeviceProvider, Provider<TPClipManager> tPClipManagerProvider, Provider<Project> projectProvider, Provider<int[]> viewfinderMarginTopProvider, Provider<DownloadableContentCatalog> downloadableContentCatalogProvider, Provider<MediaRecorder> mediaRecorderProvider, Provider<MusicPlayerManager> musicPlayerManagerProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<FilterManager> filterManagerProvider, Provider<Composition0> composition0Provider, Provider<VideoOutputExtension> videoOutputExtensionProvider) {
        this.taopaiParamsProvider = taopaiParamsProvider;
        this.audioCaptureDeviceProvider = audioCaptureDeviceProvider;
        this.tPClipManagerProvider = tPClipManagerProvider;
        this.projectProvider = projectProvider;
        this.viewfinderMarginTopProvider = viewfinderMarginTopProvider;
        this.downloadableContentCatalogProvider = downloadableContentCatalogProvider;
        this.mediaRecorderProvider = mediaRecorderProvider;
        this.musicPlayerManagerProvider = musicPlayerManagerProvider;
        this.faceTemplateManagerProvider = faceTemplateManagerProvider;
        this.filterManagerProvider = filterManagerProvider;
        this.composition0Provider = composition0Provider;
        this.videoOutputExtensionProvider = videoOutputExtensionProvider;
    }

    public static RecorderModel_Factory create(Provider<TaopaiParams> taopaiParamsProvider, Provider<AudioCaptureDevice> audioCaptureDeviceProvider, Provider<TPClipManager> tPClipManagerProvider, Provider<Project> projectProvider, Provider<int[]> viewfinderMarginTopProvider, Provider<DownloadableContentCatalog> downloadableContentCatalogProvider, Provider<MediaRecorder> mediaRecorderProvider, Provider<MusicPlayerManager> musicPlayerManagerProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<FilterManager> filterManagerProvider, Provider<Composition0> composition0Provider, Provider<VideoOutputExtension> videoOutputExtensionProvider) {
        return new RecorderModel_Factory(taopaiParamsProvider, audioCaptureDeviceProvider, tPClipManagerProvider, projectProvider, viewfinderMarginTopProvider, downloadableContentCatalogProvider, mediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, filterManagerProvider, composition0Provider, videoOutputExtensionProvider);
    }

    @Override
    public RecorderModel get() {
        return new RecorderModel(taopaiParamsProvider.get(), audioCaptureDeviceProvider.get(), tPClipManagerProvider.get(), projectProvider.get(), viewfinderMarginTopProvider.get(), downloadableContentCatalogProvider.get(), mediaRecorderProvider.get(), musicPlayerManagerProvider.get(), faceTemplateManagerProvider.get(), filterManagerProvider.get(), composition0Provider.get(), videoOutputExtensionProvider.get());
    }
}
