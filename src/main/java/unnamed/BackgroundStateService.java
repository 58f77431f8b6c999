/*
 * Keeps flags for whether the app is in the background, registering with the Doraemon LIFECYCLE
 * monitor once the conference is Running. attach2 and start each either register at once or wait
 * for a Running state callback. registerLifecycle guards against registering twice and against
 * registering after onDestroy.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ApiService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.PRE)
public class BackgroundStateService extends BaseService implements ApiService, APPStateListener  {
    private IConfSession session;
    /**
     * Follows the monitor's callbacks; it is true only between onEnterBackground and
     * onEnterForeground.
     */
    public boolean inBackground;
    /**
     * Sticky: set on the first background entry and never cleared here, so it records that the app
     * went to the background at any point.
     */
    public boolean wasBackgrounded;
    private boolean lifecycleRegistered;
    private boolean destroyed;

    public BackgroundStateService() {
    }

    public BackgroundStateService(IConfSession session) {
        this.session = session;
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        this.session = session;
        // attach2 needs a non-null session. start later dereferences the session stored here or
        // passed to the constructor, so one of them must have set it.
        if (this.session.getState() == IConfSession.ConfState.Running) {
            this.registerLifecycle();
        } else {
            // This listener is never removed; the lifecycle listener is still registered only
            // once and never after destroy.
            this.session.addConfStateListener(new IConfSession.ConfStateListener() {
                @Override
                public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
                    if (newState == IConfSession.ConfState.Running) {
                        registerLifecycle();
                    }
                }
            });
        }
    }

    @Override
    public final void start() {
        super.start();
        if (this.session.getState() == IConfSession.ConfState.Running) {
            this.registerLifecycle();
        } else {
            this.session.addConfStateListener(new IConfSession.ConfStateListener() {
                @Override
                public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
                    if (newState == IConfSession.ConfState.Running) {
                        registerLifecycle();
                    }
                }
            });
        }
    }

    private void registerLifecycle() {
        if (this.destroyed || this.lifecycleRegistered) {
            return;
        }
        // If the monitor is missing, lifecycleRegistered stays false, so a later start or Running
        // callback tries again.
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (monitor != null) {
            monitor.registerAppStateListener(this);
            this.lifecycleRegistered = true;
            // An app that is already in the background is synced by hand here, so inBackground is
            // correct from the moment of registration.
            if (monitor.isBackground()) {
                this.onEnterBackground();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before unregistering, so a Running callback that still arrives afterwards returns
        // early in registerLifecycle.
        this.destroyed = true;
        LifecycleMonitor monitor = (LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE");
        if(monitor != null) {
            monitor.unregisterAppStateListener(this);
        }
    }


    @Override
    public void onEnterBackground() {
        this.inBackground = true;
        this.wasBackgrounded = true;
    }

    @Override
    public void onEnterForeground() {
        this.inBackground = false;
    }
}
