package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.alibaba.android.avbase.player.IPlayerController;
import com.alibaba.android.dingtalk.live.LiveConfigs;

/**
 * The replay's play controls: playing over mobile data needs the user's leave, and playing is
 * paused while the app is in the background unless the player says it may go on.
 */
public class ReplayPlayerController implements com.alibaba.doraemon.lifecycle.APPStateListener {
    private final IPlayerController controller;
    /** The user paused; going back to the foreground does not resume. */
    public boolean manualPaused;
    private boolean pausedByBackground;
    private boolean registered;

    public ReplayPlayerController(IPlayerController controller) {
        this.controller = controller;
    }

    public void init() {
        com.alibaba.doraemon.lifecycle.LifecycleMonitor monitor =
                (com.alibaba.doraemon.lifecycle.LifecycleMonitor) com.alibaba.doraemon.Doraemon.getArtifact("LIFECYCLE");
        if (monitor != null && !registered) {
            monitor.registerAppStateListener(this);
            registered = true;
        }
    }

    public void release() {
        com.alibaba.doraemon.lifecycle.LifecycleMonitor monitor =
                (com.alibaba.doraemon.lifecycle.LifecycleMonitor) com.alibaba.doraemon.Doraemon.getArtifact("LIFECYCLE");
        if (monitor != null && registered) {
            monitor.unregisterAppStateListener(this);
            registered = false;
        }
        controller.release(true);
    }

    /** False on mobile data unless the user allowed playing there. */
    public boolean canPlayOnCurrentNetwork() {
        return !isOnMobileData() || LiveConfigs.INSTANCE.getAllowPlayWithMobile();
    }

    static boolean isOnMobileData() {
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override
    public void onEnterBackground() {
        if (controller.isPlaying() && controller.isCanNotPlayingWhenBackgroud()) {
            controller.pause();
            pausedByBackground = true;
        }
    }

    @Override
    public void onEnterForeground() {
        if (pausedByBackground && !manualPaused) {
            controller.start();
        }
        pausedByBackground = false;
    }
}
