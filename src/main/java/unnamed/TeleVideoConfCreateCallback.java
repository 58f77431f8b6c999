/*
 * Handles the result of creating a blank conference for the create page. On success it stores the
 * session on the presenter and marks unified-UI sessions in both the request extras and the remote
 * extension. It then hands the session to the view, applies the preset camera state, and starts a
 * local preview for non-unified UI. It also attaches media relay for relay scenes, registers the
 * session, and pushes the presenter's stored virtual background flag to the new session. A
 * failure, or a null session, shows a join-failed notice and finishes the page.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfRender;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class TeleVideoConfCreateCallback implements DDCallback {
  final TeleVideoConfCreatePresenter presenter;

  public TeleVideoConfCreateCallback(TeleVideoConfCreatePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Object result) {
    IConfSession blankConf = (IConfSession)result;
    // If the page is no longer active, the new session has no screen left to use it, so it is
    // destroyed and nothing else is set up.
    if (!presenter.view.isActive()) {
      if (null != blankConf) {
        blankConf.destroy();
      }
      return;
    }
    if (blankConf == null) {
      DDLog.c("TeleVideoConfCreatePresenter", "onBankConfCreated: conf is null");
      if (presenter.view != null) {
        NotifyManager.getInstance().commonStringNotify(
            StringResources.getString(R.string.dt_conf_video_member_status_join_failed));
        presenter.view.finish();
      }
      return;
    }

    // From here on the presenter owns the session, and its destroy may terminate it.
    presenter.session = blankConf;

    if (ConfUtils.isUnifyUiConf(presenter.session)) {
      String extInfo = presenter.request.getExtInfo();
      JSONObject exInfoJson;
      // An empty extInfo starts a fresh object. Unparsable extInfo is logged and replaced, which
      // drops its old contents. For example, empty input ends up as {"useUnifyUI":"1"}.
      if (TextUtils.isEmpty(extInfo)) {
        exInfoJson = new JSONObject();
      } else {
        try {
          exInfoJson = new JSONObject(extInfo);
        } catch (JSONException e) {
          DDLog.a("TeleVideoConfCreatePresenter", e);
          exInfoJson = new JSONObject();
        }
      }
      try {
        exInfoJson.put("useUnifyUI", "1");
        presenter.request.setExtInfo(exInfoJson.toString());
      } catch (JSONException e) {
        DDLog.a("TeleVideoConfCreatePresenter", e);
      }
      // The same flag is also written to the session's remote extension, apart from the request
      // extras.
      presenter.session.getRemoteExtension().put("useUnifyUI", "1");
    }

    if (presenter.view != null) {
      presenter.view.onBlankConfCreated(presenter.session);
    }

    // When the preference turned the camera off by default, the session camera and the view button
    // are set to the preset value, which is true if there is no preset.
    if (presenter.defaultCameraOff) {
      presenter.session.toggleCamera(presenter.isCameraOpen2());
      presenter.view.refreshCameraBtn(ConfUtils.isUnifyUiConf(blankConf), presenter.isCameraOpen2());
    }

    // Only non-unified UI builds its own preview renderer here, and aspect fill is applied first
    // when the presenter asks for it.
    if (!ConfUtils.isUnifyUiConf(presenter.session)) {
      // Create local renderer and start preview
      presenter.localRender = SelfPreviewHelper.create(presenter.view.getContext(), blankConf);
      if (presenter.useAspectFill) {
        presenter.localRender.setScaleType(IConfRender.ScaleType.SCALE_ASPECT_FILL, IConfRender.ScaleType.SCALE_ASPECT_FILL);
      }
      presenter.localRender.startPreview();
      presenter.view.addPreviewRender(presenter.localRender.getView());
    }

    // Either relay scene type gets a media relay attached to the session.
    if (ConfUtils.isRelaySceneConf(blankConf) || ConfUtils.isExtendedRelaySceneConf(blankConf)) {
      new ConfMediaRelay().attach(presenter.session);
    }

    ConfHelper.register(presenter.session);
    // The flag may have been set before any session existed, so re-applying it now reaches the
    // session's virtual background service.
    presenter.setVirtualBgEnabled(presenter.virtualBgEnabled);
  }

  @Override
  public void onFail(ErrorInfo2 error) {
    // A failed creation is logged, reported and closes the page while it is active.
    DDLog.b("TeleVideoConfCreatePresenter",
            StringUtils.concat("new blank conf failed, ", ErrorInfo2.describe(error)));
    if (presenter.view != null && presenter.view.isActive()) {
      NotifyManager.getInstance().commonStringNotify(
          StringResources.getString(R.string.dt_conf_video_member_status_join_failed));
      presenter.view.finish();
    }
  }
}
