/*
 * A thin pass-through to the TelConfProjectionInterface singleton: the listener, the start
 * request, stop and screen capture go to it unchanged. Screen capture also hands over
 * NotificationHelper's notification.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.dingtalk.telebase.TelConfProjectionInterface;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;

/** The online cast: the screen goes to the projector through a conference with it. */
public final class OnlineProjectionHelper {

    public void setListener(OnVideoProjectionListener listener) {
        TelConfProjectionInterface.getInstance().setOnVideoProjectionListener(listener);
    }

    public void start(Activity activity, long deviceUid, String confId) {
        TelConfProjectionInterface.getInstance().requestProjection(activity, deviceUid, confId);
    }

    public void stop() {
        TelConfProjectionInterface.getInstance().stopProjection();
    }

    public void startCapture(Intent data) {
        TelConfProjectionInterface.getInstance().startScreenCast(data, NotificationHelper.getInstance().getNotification());
    }

    public void startCaptureWithAudio(Intent data, boolean audio) {
        // The flag that is sent is the negation of audio: audio true sends false, and false sends
        // true.
        TelConfProjectionInterface.getInstance().startScreenCast(data, NotificationHelper.getInstance().getNotification(), !audio);
    }
}
