/*
 * Presenter for the conference creation page. It keeps the create request, the session once the
 * create callback stores it, and the local preview renderer. It pauses and resumes that preview
 * with the page and forwards audio device changes to the view. On destroy it ends a session that
 * is still being set up and has not been marked as joining from the create page.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.audio.AudioDeviceListener;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBReviewListener;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.presenter.TeleVideoConfCreateMvpViewV2;

public final class TeleVideoConfCreatePresenter implements BasePresenter, AudioDeviceListener {


  public IConfSession session;
  public SelfPreviewHelper localRender;
  final TeleVideoConfCreateMvpViewV2 view;
  /**
   * Reads as true only when the "default_camera" preference holds false. A missing preference
   * defaults to true, so this is false.
   */
  final boolean defaultCameraOff;
  public final CreateConfRequest request;
  /**
   * Stored even without a session, so the create callback can apply it once a session exists.
   */
  boolean virtualBgEnabled = true;
  boolean useAspectFill;

  public TeleVideoConfCreatePresenter(TeleVideoConfCreateMvpViewV2 view, CreateConfRequest request) {
    this.view = view;
    this.request = request;
    this.defaultCameraOff = !PreferenceHelper.getBoolean("default_camera", true);
    // The view is given this presenter during construction, before any session exists.
    this.view.setPresenter(this);
    useAspectFill = DeviceUtils.isVivoPlatform() && ConferenceFeatureFlags.isPadPreLayoutOptEnabled();

  }

  @Override
  public void destroy() {
    DDLog.c("TeleVideoConfCreatePresenter", "[TeleVideoConfCreatePresenter] destroy");
    AudioDeviceManager.holder.getInstance().removeAudioDeviceListener(this);
    // The session is terminated only if the joining key is empty and the state is Init, Creating
    // or Joining. A session in any other state, or one marked by the joining key, is left running.
    if (session != null
        && TextUtils.isEmpty(session.getLocalExtension().getString("KEY_CREATE_PAGE_CLICKED_JOINING"))
        && (session.getState() == IConfSession.ConfState.Init
            || session.getState() == IConfSession.ConfState.Creating
            || session.getState() == IConfSession.ConfState.Joining)) {
      session.terminate();
    }
  }

  @Override
  public void resume() {
    // localRender is set only for non-unified UI sessions, so the null checks here and in pause
    // cover unified UI and the time before creation.
    if (localRender != null) {
      localRender.startPreview();
    }
  }

  @Override
  public void pause() {
    if (localRender != null) {
      localRender.deactivate();
    }
  }

  /**
   * Falls back to true when there is no request or no preset, so the camera counts as open by
   * default.
   */
  final boolean isCameraOpen2() {
    if (request != null && request.getPreset() != null) {
      return request.getPreset().isCameraOpen();
    }
    return true;
  }

  public void setVirtualBgEnabled(boolean enable) {
    this.virtualBgEnabled = enable;
    // With no session, only the flag is saved. With a session but no service, nothing is changed
    // on the session side.
    if (session != null) {
      VirtualBackgroundService service = session.getAPI(VirtualBackgroundService.class);
      if (service != null) {
        service.setVirtualBgEnable(enable);
        // The review listener is added only when the security-review switch is on and the view's
        // context implements IVBReviewListener.
        if (session.getSessionConfig()
                   .getProperty(SessionConfig.GrayKey.VIRTUAL_BACKGROUND_SECURITY_REVIEW_ENABLED)) {
          if (view != null && view.getContext() instanceof IVBReviewListener) {
            service.addVBSecurityReviewListener((IVBReviewListener)view.getContext());
          }
        }
      }
    }
  }

  @Override
  public void onAudioDeviceChange(AbstractAudioDevice device) {
    // Only a device change is forwarded to the view; the availability callbacks below do nothing.
    view.refreshSpeakerBtn(device);
  }

  @Override
  public void onAudioDeviceAvailable(AbstractAudioDevice device) {

  }

  @Override
  public void onAudioDeviceUnavailable(AbstractAudioDevice device) {

  }
}
