package unnamed;

import android.app.Application;

/** Runs {@link DumpHelper#dumpServices} for the application. */
public final class DumpHelper$2 implements Runnable {

    private final Application application;

    public DumpHelper$2(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        DumpHelper.dumpServices(application);
    }
}
