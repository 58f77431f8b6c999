package unnamed;

import com.alibaba.android.dingtalk.circle.profession.monitor.ICircleUpdateMonitorCallback;

/** A circle listener that hears every event and does nothing: pages override what they need. */
public class CircleEventListener implements ICircleUpdateMonitorCallback {

    @Override
    public void onUserFollowStatusChanged(UserFollowStatusEvent event) {
    }

    public void onPostCommentEvent(PostCommentEvent event) {
    }

    public void onForecastUpdateEvent(ForecastUpdateEvent event) {
    }

    public void onPostEvent(PostEvent event) {
    }

    public void onNetworkChanged(boolean connected, boolean isWifi) {
    }
}
