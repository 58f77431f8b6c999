// Stand-in for the RTC engine's process-wide initialiser: keeps its settings and runs init tasks once initialise is called.
package owt.base;

import android.content.Context;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.NativeLibraryLoader;

import java.util.ArrayList;
import java.util.List;

public final class OWT {
    private static final OWT INSTANCE = new OWT();

    public static OWT getInstance() {
        return INSTANCE;
    }

    private final List<Runnable> initTasks = new ArrayList<>();
    private boolean initialised;
    private boolean debug;
    private NativeLibraryLoader libraryLoader;
    private EglBase rootEgl;
    private long processStartupTime;
    private Context context;

    private OWT() {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLibraryLoader(NativeLibraryLoader loader) {
        this.libraryLoader = loader;
    }

    public void setRootEgl(EglBase eglBase) {
        this.rootEgl = eglBase;
    }

    public EglBase getRootEgl() {
        return rootEgl;
    }

    public void setProcessStartupTime(long time) {
        this.processStartupTime = time;
    }

    /** Queues a task for initialisation; after it, the task runs at once. */
    public void addInitTask(Runnable task) {
        synchronized (initTasks) {
            if (!initialised) {
                initTasks.add(task);
                return;
            }
        }
        task.run();
    }

    public void initialise(Context context, NativeLibraryLoader loader, EglBase eglBase) {
        List<Runnable> tasks;
        synchronized (initTasks) {
            if (initialised) {
                return;
            }
            initialised = true;
            this.context = context;
            if (loader != null) {
                this.libraryLoader = loader;
            }
            if (eglBase != null) {
                this.rootEgl = eglBase;
            }
            tasks = new ArrayList<>(initTasks);
            initTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public boolean isInitialised() {
        return initialised;
    }
}
