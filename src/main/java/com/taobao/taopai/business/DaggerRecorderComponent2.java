/*
 * Wires the recorder screen's object graph. A Builder collects eight outside objects: activity,
 * camera client, audio device, project, viewfinder margin array, compositor, media recorder and
 * action callback. The private constructor passes them to initialize, which chains javax.inject
 * Providers so that each derived object is built from providers of its own inputs. Accessor
 * methods return single objects from those providers, and the two inject methods fill the fields
 * of one of two record activities. initialize always runs before any accessor or inject call,
 * because only the constructor calls it.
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
import com.taobao.taopai.social.viewbinding.RecordBinding;
import com.taobao.taopai.social.viewbinding.RecordBinding_Factory;
import com.taobao.taopai.social.viewbinding.RecordBusinessBinding;
import com.taobao.taopai.social.viewbinding.RecordBusinessBinding_Factory;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.Function;

import java.io.File;

import javax.inject.Provider;

import unnamed.FunctionScopedProvider;
import unnamed.InstanceProvider;
import unnamed.MediaRecorder;
import unnamed.Preconditions;
import unnamed.ScopedProvider;

/**
 * Implements RecorderComponent2. The only way to get an instance is builder() followed by the
 * Builder's get(), because the constructor is private.
 */
public final class DaggerRecorderComponent2 implements RecorderComponent2 {
  /**
   * Root of the graph: it wraps the activity given to the builder and feeds most factories below,
   * often through a raw Provider cast.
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

  /**
   * Built from the array reference given to the builder; RecorderModel receives the array through
   * this provider.
   */
  private Provider<int[]> setViewfinderMarginTopProvider;

  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private Provider<MediaRecorder> setMediaRecorderProvider;

  private Provider<MusicPlayerManager> musicPlayerManagerProvider;

  private Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private Provider<Compositor> setCompositorProvider;

  private Provider<Composition0> getCompositionProvider;

  private Provider<VideoOutputExtension> getVideoSourceProvider;

  private Provider<RecorderModel> recorderModelProvider;

  private Provider<View> getContentViewProvider;

  private Provider<View> getFilterPanelProvider;

  private Provider<BeautyFilterManager> beautyFilterManagerProvider;

  private Provider<RecordTemplateParser> recordTemplateParserProvider;

  private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;

  private Provider<CameraClient> setCameraClientProvider;

  private Provider<RecordActionCallback> setRecordActionCallbackProvider;

  private Provider<RecordBusinessBinding> recordBusinessBindingProvider;

  private Provider<RecordBinding> recordBindingProvider;

  /**
   * These two inputs are kept as plain fields as well as inside providers, so getProject and
   * getCameraClient can return them without going through a provider.
   */
  private final Project setProject;

  private final CameraClient setCameraClient;

  private DaggerRecorderComponent2(BaseActivity setActivityParam,
      CameraClient setCameraClientParam, AudioCaptureDevice setAudioCaptureDeviceParam,
      Project setProjectParam, int[] setViewfinderMarginTopParam, Compositor setCompositorParam,
      MediaRecorder setMediaRecorderParam, RecordActionCallback setRecordActionCallbackParam) {
    // Only these two fields are assigned before initialize; the other six inputs are reachable
    // only through the providers built there.
    this.setCameraClient = setCameraClientParam;
    this.setProject = setProjectParam;
    initialize(setActivityParam, setCameraClientParam, setAudioCaptureDeviceParam, setProjectParam, setViewfinderMarginTopParam, setCompositorParam, setMediaRecorderParam, setRecordActionCallbackParam);
  }

  public static RecorderComponent2.Builder builder() {
    return new DaggerRecorderComponent2.Builder();
  }

  /**
   * Builds every provider field from the eight inputs, and the order of the lines matters. Each
   * create call reads the provider fields named in its arguments at that moment, so a provider
   * must be assigned before any line that passes it on. For example, moving recorderModelProvider
   * below beautyFilterManagerProvider would hand null to BeautyFilterManager_Factory. The
   * unchecked and rawtypes warnings come from the (Provider) casts on setActivityProvider.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final BaseActivity setActivityParam,
      final CameraClient setCameraClientParam, final AudioCaptureDevice setAudioCaptureDeviceParam,
      final Project setProjectParam, final int[] setViewfinderMarginTopParam,
      final Compositor setCompositorParam, final MediaRecorder setMediaRecorderParam,
      final RecordActionCallback setRecordActionCallbackParam) {
    this.setActivityProvider = InstanceProvider.of(setActivityParam);
    this.getParamsProvider = ScopedProvider.scoped(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
    this.setProjectProvider = InstanceProvider.of(setProjectParam);
    // The raw cast lets the BaseActivity provider be passed where the factory's parameter is
    // declared with another type argument; the same cast recurs below.
    this.getProjectDirProvider = ScopedProvider.scoped(RecorderModule_GetProjectDirFactory.create((Provider) setActivityProvider, setProjectProvider));
    this.tPClipManagerProvider = ScopedProvider.scoped(TPClipManager_Factory.create(setProjectProvider));
    // Unlike its neighbours, this one is not wrapped in ScopedProvider, so every get goes straight
    // to the factory. The same holds for the composition, video source and template parser
    // providers.
    this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    this.getDataServiceProvider = ScopedProvider.scoped(BusinessModule_GetDataServiceFactory.create((Provider) setActivityProvider, getParamsProvider));
    this.newFilterManagerProvider = ScopedProvider.scoped(RecorderModule_NewFilterManagerFactory.create((Provider) setActivityProvider, getParamsProvider, getDownloadableContentCacheProvider, getDataServiceProvider));
    this.setAudioCaptureDeviceProvider = InstanceProvider.of(setAudioCaptureDeviceParam);
    this.setViewfinderMarginTopProvider = InstanceProvider.of(setViewfinderMarginTopParam);
    // The catalog needs the data service and the content cache, so both are assigned above this
    // line.
    this.getDownloadableContentCatalogProvider = ScopedProvider.scoped(BusinessModule_GetDownloadableContentCatalogFactory.create((Provider) setActivityProvider, getDataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
    this.setMediaRecorderProvider = InstanceProvider.of(setMediaRecorderParam);
    this.musicPlayerManagerProvider = ScopedProvider.scoped(MusicPlayerManager_Factory.create(setProjectProvider));
    this.faceTemplateManagerProvider = ScopedProvider.scoped(FaceTemplateManager_Factory.create((Provider) setActivityProvider));
    this.setCompositorProvider = InstanceProvider.of(setCompositorParam);
    // The composition and the video source are both derived from the one compositor passed to the
    // builder.
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // RecorderModel takes twelve inputs, so every one of them must already be assigned above this
    // line, including the catalog and the composition.
    this.recorderModelProvider = ScopedProvider.scoped(RecorderModel_Factory.create(getParamsProvider, setAudioCaptureDeviceProvider, tPClipManagerProvider, setProjectProvider, setViewfinderMarginTopProvider, getDownloadableContentCatalogProvider, setMediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
    this.getContentViewProvider = ScopedProvider.scoped(ActivityModule_GetContentViewFactory.create((Provider) setActivityProvider));
    // The filter panel is found from the content view provider, so it depends on the activity only
    // indirectly.
    this.getFilterPanelProvider = ScopedProvider.scoped(RecorderModule_GetFilterPanelFactory.create(getContentViewProvider));
    // BeautyFilterManager draws on the same recorderModelProvider and newFilterManagerProvider
    // instances that the accessors and inject methods use.
    this.beautyFilterManagerProvider = ScopedProvider.scoped(BeautyFilterManager_Factory.create(getFilterPanelProvider, getParamsProvider, recorderModelProvider, newFilterManagerProvider));
    this.recordTemplateParserProvider = RecordTemplateParser_Factory.create((Provider) setActivityProvider, getDownloadableContentCatalogProvider);
    // Wrapped with FunctionScopedProvider rather than ScopedProvider. What it yields is a Function
    // from TopicCallback to TopicMediaAction, not a TopicMediaAction itself.
    this.getTopicMediaActionCreatorProvider = FunctionScopedProvider.scoped(RecorderModule_GetTopicMediaActionCreatorFactory.create(recordTemplateParserProvider, getDataServiceProvider, getDownloadableContentCatalogProvider));
    this.setCameraClientProvider = InstanceProvider.of(setCameraClientParam);
    this.setRecordActionCallbackProvider = InstanceProvider.of(setRecordActionCallbackParam);
    // The business binding gathers nine inputs. It must be assigned before recordBindingProvider,
    // which takes it as its last argument.
    this.recordBusinessBindingProvider = ScopedProvider.scoped(RecordBusinessBinding_Factory.create(getContentViewProvider, getParamsProvider, setProjectProvider, recorderModelProvider, setCameraClientProvider, setRecordActionCallbackProvider, newFilterManagerProvider, faceTemplateManagerProvider, beautyFilterManagerProvider));
    this.recordBindingProvider = ScopedProvider.scoped(RecordBinding_Factory.create(getContentViewProvider, getParamsProvider, recorderModelProvider, tPClipManagerProvider, setCameraClientProvider, setRecordActionCallbackProvider, recordBusinessBindingProvider));
  }

  @Override
  public final TaopaiParams getParams() {
    // Reads from getParamsProvider, the same wrapper that the data service, filter manager,
    // catalog, model and both bindings were built with.
    return getParamsProvider.get();
  }

  @Override
  public final CameraClient getCameraClient() {
    // Returns the field rather than setCameraClientProvider, so this is the object that was passed
    // to the builder.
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
  public final Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
    // Returns the creator function itself; each TopicMediaAction is produced later by calling that
    // function with a callback.
    return getTopicMediaActionCreatorProvider.get();
  }

  /**
   * Overloaded by parameter type: the static type of the argument decides which activity's fields
   * are filled.
   */
  @Override
  public final void inject(TPRecordVideoActivity target) {
    injectTPRecordVideoActivity(target);
  }

  @Override
  public final void inject(SocialRecordVideoActivityV2 target) {
    injectSocialRecordVideoActivityV2(target);
  }

  /**
   * Fills eight members of a TPRecordVideoActivity, reading each from its provider at call time.
   * The recorder binding is the only member built afresh on every call, through recorderBinding().
   */
  private TPRecordVideoActivity injectTPRecordVideoActivity(TPRecordVideoActivity instance) {
    TPRecordVideoActivity_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectPasterMusicManager(instance, musicPlayerManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    TPRecordVideoActivity_MembersInjector.injectBindingRecorder(instance, recorderBinding());
    TPRecordVideoActivity_MembersInjector.injectFaceTemplateManager(instance, faceTemplateManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectBeautyFilterManager(instance, beautyFilterManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectFilterManger(instance, newFilterManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectDataService(instance, getDataServiceProvider.get());
    return instance;
  }

  /**
   * The social activity receives four members. Its RecordBinding comes from recordBindingProvider,
   * which in turn pulls in RecordBusinessBinding and, through it, BeautyFilterManager.
   */
  private SocialRecordVideoActivityV2 injectSocialRecordVideoActivityV2(
      SocialRecordVideoActivityV2 instance) {
    SocialRecordVideoActivityV2_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    SocialRecordVideoActivityV2_MembersInjector.injectMMusicManager(instance, musicPlayerManagerProvider.get());
    SocialRecordVideoActivityV2_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    SocialRecordVideoActivityV2_MembersInjector.injectMRecordBinding(instance, recordBindingProvider.get());
    return instance;
  }

  /**
   * Not backed by a provider field: each call constructs a new RecorderBinding from the content
   * view, clip manager, model and params.
   */
  private RecorderBinding recorderBinding() {
    return new RecorderBinding(getContentViewProvider.get(), tPClipManagerProvider.get(), recorderModelProvider.get(), getParamsProvider.get());
  }

  /**
   * Collects the eight inputs. Every setter returns this for chaining, and get() checks that all
   * eight are present before building.
   */
  static final class Builder implements RecorderComponent2.Builder {
    private BaseActivity setActivity;

    private CameraClient setCameraClient;

    private AudioCaptureDevice setAudioCaptureDevice;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private MediaRecorder setMediaRecorder;

    private RecordActionCallback setRecordActionCallback;

    private Builder() {
    }

    @Override
    public Builder setActivity(BaseActivity setActivity) {
      // Each setter passes its argument through Preconditions.checkNotNull before storing it, so a
      // null is dealt with at the setter rather than at get().
      this.setActivity = Preconditions.checkNotNull(setActivity);
      return this;
    }

    @Override
    public Builder setCameraClient(CameraClient setCameraClient) {
      this.setCameraClient = Preconditions.checkNotNull(setCameraClient);
      return this;
    }

    @Override
    public Builder setAudioCaptureDevice(AudioCaptureDevice setAudioCaptureDevice) {
      this.setAudioCaptureDevice = Preconditions.checkNotNull(setAudioCaptureDevice);
      return this;
    }

    @Override
    public Builder setProject(Project setProject) {
      this.setProject = Preconditions.checkNotNull(setProject);
      return this;
    }

    @Override
    public Builder setViewfinderMarginTop(int[] setViewfinderMarginTop) {
      this.setViewfinderMarginTop = Preconditions.checkNotNull(setViewfinderMarginTop);
      return this;
    }

    @Override
    public Builder setCompositor(Compositor setCompositor) {
      this.setCompositor = Preconditions.checkNotNull(setCompositor);
      return this;
    }

    @Override
    public Builder setMediaRecorder(MediaRecorder setMediaRecorder) {
      this.setMediaRecorder = Preconditions.checkNotNull(setMediaRecorder);
      return this;
    }

    @Override
    public Builder setRecordActionCallback(RecordActionCallback setRecordActionCallback) {
      this.setRecordActionCallback = Preconditions.checkNotNull(setRecordActionCallback);
      return this;
    }

    @Override
    public RecorderComponent2 get() {
      // Checks each field again, together with its expected class. This catches a setter that was
      // never called, since its field is still null.
      Preconditions.checkNotNull(setActivity, BaseActivity.class);
      Preconditions.checkNotNull(setCameraClient, CameraClient.class);
      Preconditions.checkNotNull(setAudioCaptureDevice, AudioCaptureDevice.class);
      Preconditions.checkNotNull(setProject, Project.class);
      Preconditions.checkNotNull(setViewfinderMarginTop, int[].class);
      Preconditions.checkNotNull(setCompositor, Compositor.class);
      Preconditions.checkNotNull(setMediaRecorder, MediaRecorder.class);
      Preconditions.checkNotNull(setRecordActionCallback, RecordActionCallback.class);
      // The builder's fields are not cleared, so a second get() builds a second component with
      // fresh provider chains from the same inputs.
      return new DaggerRecorderComponent2(setActivity, setCameraClient, setAudioCaptureDevice, setProject, setViewfinderMarginTop, setCompositor, setMediaRecorder, setRecordActionCallback);
    }
  }
}
