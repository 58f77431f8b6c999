package unnamed;

import com.alibaba.android.mcslive.push.IPushEventListener;

/** Where listeners of the live pushes are watched and unwatched. */
public enum PushCenter {
    INSTANCE;

    /** The listener hears no push of any kind any more. */
    public void unwatch(IPushEventListener<?> listener) {
        PushService.invitePush.unregister(listener);
        PushService.memberStatusPush.unregister(listener);
    }
}
