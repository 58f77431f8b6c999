/*
 * When run, reads the attach, create and home-launch costs recorded in the launch registry and
 * writes them, with the package name, as one startup log line.
 */
package unnamed;

import android.app.Application;

/** Logs the launch's stage costs once the launch has settled. */
final class DeferredLaunchRunnable implements Runnable {

    private final Application application;

    DeferredLaunchRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        LaunchRegistry registry = LaunchRegistry.getInstance();
        Logger.log("startup", "launch", application.getPackageName() + " attach=" + registry.appAttach.cost
                + " create=" + registry.appCreate.cost + " home=" + registry.homeLaunch.cost);
    }
}
