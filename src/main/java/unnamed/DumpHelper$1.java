package unnamed;

import android.app.Application;

/** Runs {@link DumpHelper#dumpThreads} for the application. */
public final class DumpHelper$1 implements Runnable {

    private final Application application;

    public DumpHelper$1(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        DumpHelper.dumpThreads(application);
    }
}
