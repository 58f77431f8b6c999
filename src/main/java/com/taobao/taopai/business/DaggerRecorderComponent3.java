/*
 * Wires the recording screen's objects for a recorder hosted in an activity. A Builder collects
 * eight required inputs, and get() passes them to the private constructor. initialize() then turns
 * each input into a Provider and chains factory providers, so each object is built from the
 * providers of its dependencies. Callers read single objects through the getters, or pass a
 * TPRecordVideoActivity or SocialRecordVideoActivityRefactor to inject(), which fills that
 * screen's fields from the same providers. Most shared objects go through CachedProviders.cache,
 * so getters and injectors draw on one provider per object rather than separate factory chains.
 */
package com.taobao.taopai.business;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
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

public final class DaggerRecorderComponent3 implements RecorderComponent3 {
  /**
   * Holds the builder's activity. It is cast to a raw Provider wherever a factory takes a
   * different parameter type, such as the project-dir, data-service, filter, catalog,
   * face-template and content-view factories.
   */
  private Provider<BaseActivity> setActivityProvider;

  private Provider<TaopaiParams> getParamsProvider;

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

  private Provider<View> getContentViewProvider;

  private Provider<View> getFilterPanelProvider;

  private Provider<BeautyFilterManager> beautyFilterManagerProvider;

  private Provider<RecordTemplateParser> recordTemplateParserProvider;

  private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;

  /**
   * Project and CameraClient are also kept directly, so getProject and getCameraClient return them
   * without going through a provider. The camera client is never fed to any factory in this
   * component.
   */
  private final Project setProject;

  private final CameraClient setCameraClient;

  /**
   * Stores the two directly returned inputs, then delegates all provider wiring to initialize. The
   * only shown caller is Builder.get(), which runs it after every input has passed its builder
   * check.
   */
  private DaggerRecorderComponent3(
      BaseActivity setActivityParam,
      CameraClient setCameraClientParam,
      AudioCaptureDevice setAudioCaptureDeviceParam,
      Project setProjectParam,
      int[] setViewfinderMarginTopParam,
      Compositor setCompositorParam,
      MediaRecorder setMediaRecorderParam,
      RecordActionCallback recordActionCallbackParam) {
    this.setProject = setProjectParam;
    this.setCameraClient = setCameraClientParam;
    initialize(
        setActivityParam,
        setCameraClientParam,
        setAudioCaptureDeviceParam,
        setProjectParam,
        setViewfinderMarginTopParam,
        setCompositorParam,
        setMediaRecorderParam,
        recordActionCallbackParam);
  }

  /**
   * Returns an empty Builder. All eight setters must be called before get(), because get() runs
   * checkBuilderRequirement on each field.
   */
  public static RecorderComponent3.Builder builder() {
    return new DaggerRecorderComponent3.Builder();
  }

  /**
   * Builds a new RecorderBinding on every call from the content view, clip manager, recorder model
   * and params providers. Only the TPRecordVideoActivity injector uses it, so each injection gets
   * its own binding wrapped around the shared model.
   */
  private RecorderBinding getRecorderBinding() {
    return new RecorderBinding(
        getContentViewProvider.get(),
        tPClipManagerProvider.get(),
        recorderModelProvider.get(),
        getParamsProvider.get());
  }

  /**
   * Order matters here. Each factory's create() receives the current value of the provider fields
   * it depends on, so a field must be assigned before any factory that takes it. For example,
   * moving the recorderModelProvider assignment below beautyFilterManagerProvider would hand that
   * factory a null provider. The raw (Provider) casts let the BaseActivity provider stand in where
   * factories declare another parameter type, which is why unchecked warnings are suppressed.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final BaseActivity setActivityParam,
      final CameraClient setCameraClientParam,
      final AudioCaptureDevice setAudioCaptureDeviceParam,
      final Project setProjectParam,
      final int[] setViewfinderMarginTopParam,
      final Compositor setCompositorParam,
      final MediaRecorder setMediaRecorderParam,
      final RecordActionCallback recordActionCallbackParam) {

    // Input objects become constant providers through InstanceProviders.of, and every factory
    // below is built on top of them.
    this.setActivityProvider = InstanceProviders.of(setActivityParam);
    this.getParamsProvider =
        CachedProviders.cache(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
    this.setProjectProvider = InstanceProviders.of(setProjectParam);
    this.getProjectDirProvider =
        CachedProviders.cache(
            RecorderModule_GetProjectDirFactory.create((Provider) setActivityProvider, setProjectProvider));
    // The clip manager, like the music player manager further down, is built from the project
    // provider alone.
    this.tPClipManagerProvider =
        CachedProviders.cache(TPClipManager_Factory.create(setProjectProvider));
    // Unlike its neighbours, this content-cache provider is not wrapped in CachedProviders.cache.
    // Both the filter manager and the content catalog below take it as a dependency.
    this.getDownloadableContentCacheProvider =
        BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    this.getDataServiceProvider =
        CachedProviders.cache(
            BusinessModule_GetDataServiceFactory.create((Provider) setActivityProvider, getParamsProvider));
    this.newFilterManagerProvider =
        CachedProviders.cache(
            RecorderModule_NewFilterManagerFactory.create(
                (Provider) setActivityProvider,
                getParamsProvider,
                getDownloadableContentCacheProvider,
                getDataServiceProvider));
    this.setAudioCaptureDeviceProvider = InstanceProviders.of(setAudioCaptureDeviceParam);
    this.setViewfinderMarginTopProvider = InstanceProviders.of(setViewfinderMarginTopParam);
    this.getDownloadableContentCatalogProvider =
        CachedProviders.cache(
            BusinessModule_GetDownloadableContentCatalogFactory.create(
                (Provider) setActivityProvider,
                getDataServiceProvider,
                getDownloadableContentCacheProvider,
                getParamsProvider));
    this.setMediaRecorderProvider = InstanceProviders.of(setMediaRecorderParam);
    this.musicPlayerManagerProvider =
        CachedProviders.cache(MusicPlayerManager_Factory.create(setProjectProvider));
    this.faceTemplateManagerProvider =
        CachedProviders.cache(FaceTemplateManager_Factory.create((Provider) setActivityProvider));
    // Composition and video source are both read from the single compositor provider, are not
    // wrapped in CachedProviders.cache, and are passed only to the recorder model.
    this.setCompositorProvider = InstanceProviders.of(setCompositorParam);
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // The recorder model depends on twelve providers, so every one of them must already be
    // assigned above. Its provider is in turn used by beautyFilterManagerProvider, getModel,
    // getRecorderBinding and both injectors.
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
    // The content view feeds both the filter panel, which BeautyFilterManager takes, and each
    // RecorderBinding built by getRecorderBinding.
    this.getContentViewProvider =
        CachedProviders.cache(ActivityModule_GetContentViewFactory.create((Provider) setActivityProvider));
    this.getFilterPanelProvider =
        CachedProviders.cache(RecorderModule_GetFilterPanelFactory.create(getContentViewProvider));
    this.beautyFilterManagerProvider =
        CachedProviders.cache(
            BeautyFilterManager_Factory.create(
                getFilterPanelProvider,
                getParamsProvider,
                recorderModelProvider,
                newFilterManagerProvider));
    // The template parser is not cached and is consumed only by the topic-action creator below.
    this.recordTemplateParserProvider =
        RecordTemplateParser_Factory.create(
            (Provider) setActivityProvider, getDownloadableContentCatalogProvider);
    // FunctionProviders.wrap adapts the creator factory to the Function type returned by
    // getTopicMediaActionFactory. Callers use that Function to turn a TopicCallback into a
    // TopicMediaAction.
    this.getTopicMediaActionCreatorProvider =
        FunctionProviders.wrap(
            RecorderModule_GetTopicMediaActionCreatorFactory.create(
                recordTemplateParserProvider,
                getDataServiceProvider,
                getDownloadableContentCatalogProvider));
  }

  /**
   * This getter and the ones below for project dir, clip manager, filter manager, model and music
   * manager read the same providers the injectors use. Whatever those providers return is what
   * both paths see.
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

  /**
   * Delegates to injectTPRecordVideoActivity, which sets eight fields on the activity.
   */
  @Override
  public final void inject(TPRecordVideoActivity activity) {
    injectTPRecordVideoActivity(activity);
  }

  @Override
  public final Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
    return getTopicMediaActionCreatorProvider.get();
  }

  @Override
  public final void inject(SocialRecordVideoActivityRefactor refactor) {
    injectSocialRecordVideoActivityRefactor(refactor);
  }

  /**
   * Fills the activity's fields through TPRecordVideoActivity_MembersInjector. The binding comes
   * from getRecorderBinding and is new on each call; every other value comes from a provider set
   * in initialize. The same instance is returned with only these fields changed.
   */
  private TPRecordVideoActivity injectTPRecordVideoActivity(TPRecordVideoActivity instance) {
    TPRecordVideoActivity_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectPasterMusicManager(
        instance, musicPlayerManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    TPRecordVideoActivity_MembersInjector.injectBindingRecorder(instance, getRecorderBinding());
    TPRecordVideoActivity_MembersInjector.injectFaceTemplateManager(
        instance, faceTemplateManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectBeautyFilterManager(
        instance, beautyFilterManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectFilterManger(instance, newFilterManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectDataService(instance, getDataServiceProvider.get());
    return instance;
  }

  /**
   * Sets only three fields on the refactored social activity: clip manager, music manager and
   * recorder model. The binding, face template, beauty filter, filter manager and data service are
   * not injected here.
   */
  private SocialRecordVideoActivityRefactor injectSocialRecordVideoActivityRefactor(
      SocialRecordVideoActivityRefactor instance) {
    SocialRecordVideoActivityRefactor_MembersInjector.injectMClipManager(
        instance, tPClipManagerProvider.get());
    SocialRecordVideoActivityRefactor_MembersInjector.injectMMusicManager(
        instance, musicPlayerManagerProvider.get());
    SocialRecordVideoActivityRefactor_MembersInjector.injectModelRecorder(
        instance, recorderModelProvider.get());
    return instance;
  }

  /**
   * Collects the eight inputs. Setters may be called in any order and each returns this for
   * chaining; calling a setter again replaces the stored value.
   */
  static final class Builder implements RecorderComponent3.Builder {
    private BaseActivity setActivity;

    private CameraClient setCameraClient;

    private AudioCaptureDevice setAudioCaptureDevice;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private MediaRecorder setMediaRecorder;

    private RecordActionCallback setRecordActionCallback;

    private Builder() {}

    @Override
    public final DaggerRecorderComponent3.Builder setActivity(BaseActivity activity) {
      // Each setter passes its argument through Checks.notNull before storing it.
      this.setActivity = Checks.notNull(activity);
      return this;
    }

    @Override
    public final DaggerRecorderComponent3.Builder setCameraClient(CameraClient cameraClient) {
      this.setCameraClient = Checks.notNull(cameraClient);
      return this;
    }

    @Override
    public final DaggerRecorderComponent3.Builder setAudioCaptureDevice(
        AudioCaptureDevice audioCaptureDevice) {
      this.setAudioCaptureDevice = Checks.notNull(audioCaptureDevice);
      return this;
    }

    @Override
    public final DaggerRecorderComponent3.Builder setProject(Project project) {
      this.setProject = Checks.notNull(project);
      return this;
    }

    @Override
    public final DaggerRecorderComponent3.Builder setViewfinderMarginTop(int[] setViewfinderMarginTop) {
      this.setViewfinderMarginTop = Checks.notNull(setViewfinderMarginTop);
      return this;
    }

    @Override
    public final DaggerRecorderComponent3.Builder setCompositor(Compositor compositor) {
      this.setCompositor = Checks.notNull(compositor);
      return this;
    }

    @Override
    public final DaggerRecorderComponent3.Builder setMediaRecorder(MediaRecorder mediaRecorder) {
      this.setMediaRecorder = Checks.notNull(mediaRecorder);
      return this;
    }

    @Override
    public final DaggerRecorderComponent3.Builder setRecordActionCallback(RecordActionCallback recordActionCallback) {
      this.setRecordActionCallback = Checks.notNull(recordActionCallback);
      return this;
    }

    /**
     * Checks every field with checkBuilderRequirement, then constructs the component. Each get()
     * call builds a new component with its own providers, so two components from one builder do
     * not share their cached objects.
     */
    @Override
    public final RecorderComponent3 get() {
      Checks.checkBuilderRequirement(setActivity, BaseActivity.class);
      Checks.checkBuilderRequirement(setCameraClient, CameraClient.class);
      Checks.checkBuilderRequirement(setAudioCaptureDevice, AudioCaptureDevice.class);
      Checks.checkBuilderRequirement(setProject, Project.class);
      Checks.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
      Checks.checkBuilderRequirement(setCompositor, Compositor.class);
      Checks.checkBuilderRequirement(setMediaRecorder, MediaRecorder.class);
      Checks.checkBuilderRequirement(setRecordActionCallback, RecordActionCallback.class);
      return new DaggerRecorderComponent3(
          setActivity,
          setCameraClient,
          setAudioCaptureDevice,
          setProject,
          setViewfinderMarginTop,
          setCompositor,
          setMediaRecorder,
          setRecordActionCallback);
    }

  }
}
