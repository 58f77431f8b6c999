/*
 * Builds the camera toggle entry of the conference menu and runs it on tap. getData and
 * handleAction each read the session's camera flag afresh. handleAction first refuses audio-only
 * conferences and, when the camera is off, speed mode. Only an activity context of the base
 * activity class reaches the confirm-and-toggle call; any other context is just logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class CameraMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        // Offered unconditionally, even for a null session.
        return true;
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        // A null session counts as camera closed, so the entry shows the start-video texts with
        // state 2; an open camera gives the stop texts and state 1.
        boolean isCameraOpen = idConfSession != null && idConfSession.isCameraOpen();
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Camera).setTitle(isCameraOpen ? ResourceIds3.StringIds.TL_video_24 : ResourceIds3.StringIds.TL_video2_24).setState(isCameraOpen ? 1 : 2).setDescription(isCameraOpen ? ResourceIds3.StringIds.dt_conf_stop_video : ResourceIds3.StringIds.dt_conf_start_video).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, Context context, AbstractTeleConfView.InitContext initContext) {
        boolean isCameraOpen = session != null && session.isCameraOpen();
        if (ConfUtils.isAudioConf(session)) {
            NotifyManager.getInstance().commonStringNotify(context.getResources().getString(ResourceIds3.StringIds.dt_conf_camera_disabled_in_audio_conf));
            return;
        }
        // Speed mode blocks only turning the camera on; turning it off still goes ahead. The tip
        // may wrap to at most two lines.
        if (!isCameraOpen && ConfUtils.isSpeedModeOn(session)) {
            NotifyManager.getInstance().commonStringNotifyWithMaxLine(context.getResources().getString(ResourceIds3.StringIds.dt_conf_camera_tip_for_speed_mode),2 );
            return;
        }
        // This check guards the Activity cast below; the tracked label follows the camera state
        // read before the toggle.
        if (context instanceof DingtalkBaseActivity) {
            if (isCameraOpen) {
                EventTracker2.trackClick("a21hs.b61281006", "stopVideo", null);
            } else {
                EventTracker2.trackClick("a21hs.b61281006", "startVideo", null);
            }
            ConfViewActionHelper.openCameraWithConfirm(session, (Activity) context, initContext.fragmentManager, null);
            return;
        }
        DDLog.c("performToggleCamera", "performToggleCamera context is not Activity");
    }
}
