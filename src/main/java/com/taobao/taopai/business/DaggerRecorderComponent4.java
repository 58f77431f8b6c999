/*
 * Wires the recording objects for a recorder hosted in a SocialRecordVideoFragment. The Builder
 * collects eight required inputs, and get() adds a new FragmentModule before calling the private
 * constructor. initialize() then chains providers so each object is built from the providers of
 * its dependencies. Where an activity host can serve as a Context itself, here FragmentModule
 * derives a Context from the fragment, and that Context goes to the project-dir, content, data,
 * filter, face-template and template-parser factories. The recorder objects are exposed through
 * getters, and inject() fills three fields of the fragment.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.Function;

import java.io.File;

import javax.inject.Provider;

import unnamed.CachedProviders;
import unnamed.Checks;
import unnamed.FunctionProviders;
import unnamed.InstanceProviders;
import unnamed.MediaRecorder;

public final class DaggerRecorderComponent4 implements RecorderComponent4 {
  /**
   * Despite its name, this holds the fragment passed to setActivity. It feeds the params factory
   * and the Context conversion.
   */
  private Provider<SocialRecordVideoFragment> setActivityProvider;

  private Provider<TaopaiParams> getParamsProvider;

  /**
   * Holds the Context derived from the fragment by FragmentModule. It is not wrapped in
   * CachedProviders.cache and is used by every factory here that needs a Context.
   */
  private Provider<Context> toContextProvider;

  private Provider<Project> setProjectProvider;

  private Provider<File> getProjectDirProvider;

  private Provider<TPClipManager> tPClipManagerProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<DataService> getDataServiceProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private Provider<AudioCaptureDevice> setAudioCaptureDeviceProvider;

  private Provider<int[]> setViewfinderMarginTopProvider;

  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private Provider<MediaRecorder> setMediaRecorderProvider;

  private Provider<MusicPlayerManager> musicPlayerManagerProvider;

  private Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private Provider<Composition0> getCompositionProvider;

  private Provider<Compositor> setCompositorProvider;

  private Provider<VideoOutputExtension> getVideoSourceProvider;

  private Provider<RecorderModel> recorderModelProvider;

  private Provider<RecordTemplateParser> recordTemplateParserProvider;

  private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;

  private final Project setProject;

  private final CameraClient setCameraClient;

  /**
   * Keeps the project and camera client for the direct getters, and forwards the FragmentModule
   * and the remaining inputs to initialize.
   */
  private DaggerRecorderComponent4(
      FragmentModule fragmentModuleParam,
      SocialRecordVideoFragment setActivityParam,
      RecordActionCallback fragmentCallbackParam,
      CameraClient setCameraClientParam,
      AudioCaptureDevice setAudioCaptureDeviceParam,
      Project setProjectParam,
      int[] setViewfinderMarginTopParam,
      Compositor setCompositorParam,
      MediaRecorder setMediaRecorderParam) {
    this.setProject = setProjectParam;
    this.setCameraClient = setCameraClientParam;
    initialize(
        fragmentModuleParam,
        setActivityParam,
        fragmentCallbackParam,
        setCameraClientParam,
        setAudioCaptureDeviceParam,
        setProjectParam,
        setViewfinderMarginTopParam,
        setCompositorParam,
        setMediaRecorderParam);
  }

  public static RecorderComponent4.Builder builder() {
    return new DaggerRecorderComponent4.Builder();
  }

  /**
   * Each factory captures the provider fields passed to its create() at that moment, so
   * assignments must stay in dependency order. toContextProvider must come before the project-dir,
   * data-service and filter factories, and all twelve recorder-model inputs must come before
   * recorderModelProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final FragmentModule fragmentModuleParam,
      final SocialRecordVideoFragment setActivityParam,
      final RecordActionCallback fragmentCallbackParam,
      final CameraClient setCameraClientParam,
      final AudioCaptureDevice setAudioCaptureDeviceParam,
      final Project setProjectParam,
      final int[] setViewfinderMarginTopParam,
      final Compositor setCompositorParam,
      final MediaRecorder setMediaRecorderParam) {

    this.setActivityProvider = InstanceProviders.of(setActivityParam);
    // Params come from BaseFragmentModule, read off the fragment provider.
    this.getParamsProvider =
        CachedProviders.cache(BaseFragmentModule_GetParamsFactory.create(setActivityProvider));
    // The fragment provider is cast raw only here; every other factory receives the typed
    // toContextProvider instead.
    this.toContextProvider = FragmentModule_ToContextFactory.create(fragmentModuleParam, (Provider) setActivityProvider);
    this.setProjectProvider = InstanceProviders.of(setProjectParam);
    this.getProjectDirProvider =
        CachedProviders.cache(
            RecorderModule_GetProjectDirFactory.create(toContextProvider, setProjectProvider));
    this.tPClipManagerProvider =
        CachedProviders.cache(TPClipManager_Factory.create(setProjectProvider));
    // The content cache is left unwrapped and is a dependency of both the filter manager and the
    // catalog providers.
    this.getDownloadableContentCacheProvider =
        BusinessModule_GetDownloadableContentCacheFactory.create(toContextProvider);
    this.getDataServiceProvider =
        CachedProviders.cache(
            BusinessModule_GetDataServiceFactory.create(toContextProvider, getParamsProvider));
    this.newFilterManagerProvider =
        CachedProviders.cache(
            RecorderModule_NewFilterManagerFactory.create(
                toContextProvider,
                getParamsProvider,
                getDownloadableContentCacheProvider,
                getDataServiceProvider));
    this.setAudioCaptureDeviceProvider = InstanceProviders.of(setAudioCaptureDeviceParam);
    this.setViewfinderMarginTopProvider = InstanceProviders.of(setViewfinderMarginTopParam);
    this.getDownloadableContentCatalogProvider =
        CachedProviders.cache(
            BusinessModule_GetDownloadableContentCatalogFactory.create(
                toContextProvider,
                getDataServiceProvider,
                getDownloadableContentCacheProvider,
                getParamsProvider));
    this.setMediaRecorderProvider = InstanceProviders.of(setMediaRecorderParam);
    this.musicPlayerManagerProvider =
        CachedProviders.cache(MusicPlayerManager_Factory.create(setProjectProvider));
    this.faceTemplateManagerProvider =
        CachedProviders.cache(FaceTemplateManager_Factory.create(toContextProvider));
    this.setCompositorProvider = InstanceProviders.of(setCompositorParam);
    // Composition and video source both read from the compositor provider and feed only the
    // recorder model.
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // The model takes the same twelve dependencies as in the activity component. This component
    // has no content view, filter panel or BeautyFilterManager, so the model is consumed only by
    // getModel and the fragment injector.
    this.recorderModelProvider =
        CachedProviders.cache(
            RecorderModel_Factory.create(
                getParamsProvider,
                setAudioCaptureDeviceProvider,
                tPClipManagerProvider,
                setProjectProvider,
                setViewfinderMarginTopProvider,
                getDownloadableContentCatalogProvider,
                setMediaRecorderProvider,
                musicPlayerManagerProvider,
                faceTemplateManagerProvider,
                newFilterManagerProvider,
                getCompositionProvider,
                getVideoSourceProvider));
    // The template parser is not cached and is used only by the topic-action creator.
    this.recordTemplateParserProvider =
        RecordTemplateParser_Factory.create(
            toContextProvider, getDownloadableContentCatalogProvider);
    // FunctionProviders.wrap exposes the creator as the Function returned by
    // getTopicMediaActionFactory, which maps a TopicCallback to a TopicMediaAction.
    this.getTopicMediaActionCreatorProvider =
        FunctionProviders.wrap(
            RecorderModule_GetTopicMediaActionCreatorFactory.create(
                recordTemplateParserProvider,
                getDataServiceProvider,
                getDownloadableContentCatalogProvider));
  }

  /**
   * This getter and the ones below for project dir, clip manager, filter manager, model and music
   * manager read the same providers the fragment injector uses.
   */
  @Override
  public final TaopaiParams getParams() {
    return getParamsProvider.get();
  }

  @Override
  public final CameraClient getCameraClient() {
    return setCameraClient;
  }

  @Override
  public final Project getProject() {
    return setProject;
  }

  @Override
  public final File getProjectDir() {
    return getProjectDirProvider.get();
  }

  @Override
  public final TPClipManager getClipManager() {
    return tPClipManagerProvider.get();
  }

  @Override
  public final FilterManager getFilterManager() {
    return newFilterManagerProvider.get();
  }

  @Override
  public final RecorderModel getModel() {
    return recorderModelProvider.get();
  }

  @Override
  public final MusicPlayerManager getMusicManager() {
    return musicPlayerManagerProvider.get();
  }

  @Override
  public final void inject(SocialRecordVideoFragment fragment) {
    injectSocialRecordVideoFragment(fragment);
  }

  @Override
  public final Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
    return getTopicMediaActionCreatorProvider.get();
  }

  /**
   * Sets the fragment's clip manager, music manager and recorder model from the providers built in
   * initialize. No binding, filter or data-service objects are injected here.
   */
  private SocialRecordVideoFragment injectSocialRecordVideoFragment(
      SocialRecordVideoFragment instance) {
    SocialRecordVideoFragment_MembersInjector.injectMClipManager(
        instance, tPClipManagerProvider.get());
    SocialRecordVideoFragment_MembersInjector.injectMMusicManager(
        instance, musicPlayerManagerProvider.get());
    SocialRecordVideoFragment_MembersInjector.injectModelRecorder(
        instance, recorderModelProvider.get());
    return instance;
  }

  /**
   * setActivity takes a SocialRecordVideoFragment rather than an activity. Each setter runs its
   * argument through Checks.notNull and returns this for chaining.
   */
  static final class Builder implements RecorderComponent4.Builder {
    private SocialRecordVideoFragment setActivity;

    private RecordActionCallback setRecordActionCallback;

    private CameraClient setCameraClient;

    private AudioCaptureDevice setAudioCaptureDevice;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private MediaRecorder setMediaRecorder;

    private Builder() {}

    @Override
    public final DaggerRecorderComponent4.Builder setActivity(SocialRecordVideoFragment activity) {
      this.setActivity = Checks.notNull(activity);
      return this;
    }

    @Override
    public final DaggerRecorderComponent4.Builder setRecordActionCallback(
        RecordActionCallback recordActionCallback) {
      this.setRecordActionCallback = Checks.notNull(recordActionCallback);
      return this;
    }

    @Override
    public final DaggerRecorderComponent4.Builder setCameraClient(CameraClient cameraClient) {
      this.setCameraClient = Checks.notNull(cameraClient);
      return this;
    }

    @Override
    public final DaggerRecorderComponent4.Builder setAudioCaptureDevice(
        AudioCaptureDevice audioCaptureDevice) {
      this.setAudioCaptureDevice = Checks.notNull(audioCaptureDevice);
      return this;
    }

    @Override
    public final DaggerRecorderComponent4.Builder setProject(Project project) {
      this.setProject = Checks.notNull(project);
      return this;
    }

    @Override
    public final DaggerRecorderComponent4.Builder setViewfinderMarginTop(
        int[] setViewfinderMarginTop) {
      this.setViewfinderMarginTop = Checks.notNull(setViewfinderMarginTop);
      return this;
    }

    @Override
    public final DaggerRecorderComponent4.Builder setCompositor(Compositor compositor) {
      this.setCompositor = Checks.notNull(compositor);
      return this;
    }

    @Override
    public final DaggerRecorderComponent4.Builder setMediaRecorder(MediaRecorder mediaRecorder) {
      this.setMediaRecorder = Checks.notNull(mediaRecorder);
      return this;
    }

    /**
     * Requires all eight inputs through checkBuilderRequirement, then supplies a new
     * FragmentModule itself, so callers never set one. Each call builds a fresh component with its
     * own provider graph.
     */
    @Override
    public final RecorderComponent4 get() {
      Checks.checkBuilderRequirement(setActivity, SocialRecordVideoFragment.class);
      Checks.checkBuilderRequirement(setRecordActionCallback, RecordActionCallback.class);
      Checks.checkBuilderRequirement(setCameraClient, CameraClient.class);
      Checks.checkBuilderRequirement(setAudioCaptureDevice, AudioCaptureDevice.class);
      Checks.checkBuilderRequirement(setProject, Project.class);
      Checks.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
      Checks.checkBuilderRequirement(setCompositor, Compositor.class);
      Checks.checkBuilderRequirement(setMediaRecorder, MediaRecorder.class);
      return new DaggerRecorderComponent4(
          new FragmentModule(),
          setActivity,
          setRecordActionCallback,
          setCameraClient,
          setAudioCaptureDevice,
          setProject,
          setViewfinderMarginTop,
          setCompositor,
          setMediaRecorder);
    }

  }
}
