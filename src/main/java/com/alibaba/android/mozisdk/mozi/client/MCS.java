/*
 * Process-wide singleton, reached through SingletonHolder, that prepares the OWT RTC stack. Only
 * the first initialise2 call runs the load tasks, creates the shared EglBase, and sets the debug
 * mode and checker. The native library step runs on the first call that asks for it. useNewFlow
 * must be set before the first call, because it decides whether the root EGL, loader and log init
 * task are installed during setup or during library loading.
 */
package com.alibaba.android.mozisdk.mozi.client;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.mozisdk.mozi.client.log.LogSystem;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.NativeLibraryLoader;
import org.webrtc.mozi.WindowRotationContextHelper;

import owt.base.GrayConfigProvider;
import owt.base.OWT;
import owt.base.OwtSessionConfig;
import owt.base.utils.OwtCheck;

import unnamed.ConfAssert;
import unnamed.RtcClientConfig;

public final class MCS {

    boolean                 initialised;

    /**
     * Kept apart from initialised, so a call with false followed by initialise3 still loads the
     * libraries once. Example: the first call does only the setup; the second skips setup and runs
     * initLibrary.
     */
    private boolean         initLibraryDone;
    public boolean          useNewFlow;
    public EglBase          eglBase;

    public GrayConfigProvider grayConfigProvider;

    /**
     * Tasks run only during the first initialise2. Tasks added afterwards never run.
     */
    public List<LoadTask>   loadTasks =  new CopyOnWriteArrayList<LoadTask>();

    MCS(byte b) {
        this();
    }

    private MCS() {
    }

    public final void initialise3(Context context) {
        initialise2(context, true);
    }

    public final void initialise2(final Context context, boolean initLibrary) {
        if (!this.initialised) {
            DDLog.d("MCS", "MCS initialise, initLibrary = " + initLibrary);
            this.initialised = true;
            for (LoadTask loadTask : this.loadTasks) {
                if (loadTask != null) {
                    loadTask.load();
                }
            }

            this.eglBase = EglBase.create();

            OWT.getInstance().setDebug(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG);

            OwtCheck.setChecker(new OwtCheckAdapter());

            // The log init task is queued here in this flow. initLibrary adds it only when the
            // flag is off, so it is never queued twice.
            if (this.useNewFlow) {
                DDLog.d("MCS", "MCS initialise with new flow");
                OWT.getInstance().setRootEgl(this.eglBase);
                OWT.getInstance().setLibraryLoader(createLibraryLoader());
                OWT.getInstance().addInitTask(new Runnable() {
                    public void run() {
                        LogSystem.getInstance(context).init();
                    }
                });
            }
        }

        if (!initLibraryDone && initLibrary) {
            initLibrary(context);
            initLibraryDone = true;
        }
    }

    private void initLibrary(final Context context) {
        DDLog.d("MCS", "MCS initLibrary");

        if (!useNewFlow) {
            OWT.getInstance().addInitTask(new Runnable() {
                public void run() {
                    LogSystem.getInstance(context).init();
                }
            });
        }

        OWT.getInstance().initialise(context, createLibraryLoader(), eglBase);
    }

    public final NativeLibraryLoader createLibraryLoader() {
        // Release builds get null. In other modes the loader looks for lib<name>.so in the mozirtc
        // external files directory. If present, it copies the file into the internal files
        // directory and loads it by absolute path; otherwise it loads the named library normally.
        // It returns true in both cases.
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ? new NativeLibraryLoader() {
            public boolean load(String libname) {
                String libraryName = "lib" + libname + ".so";
                File nativeFile = new File(Doraemon.getContext().getExternalFilesDir("mozirtc"), libraryName);
                if (nativeFile.exists()) {
                    Toast.makeText(Doraemon.getContext(), "Mcs Mock library", Toast.LENGTH_SHORT).show();
                    File copiedFile = new File(Doraemon.getContext().getFilesDir(), libraryName);
                    FileUtils.copyFile(nativeFile, copiedFile);
                    System.load(copiedFile.getAbsolutePath());
                } else {
                    System.loadLibrary(libname);
                }
                return true;
            }
        } : null;
    }

    public final OwtSessionConfig createSessionConfig() {
        OwtSessionConfig sessionConfig = new OwtSessionConfig();
        // Each call builds a new config carrying the provider set at that moment.
        sessionConfig.setGrayConfigProvider(grayConfigProvider);
        return sessionConfig;
    }

    public static final class ClientParams {
        public RtcClientConfig     config;
        public ClientSwitchProvider switchProvider;
        public WindowRotationContextHelper.WindowContext windowContext;
    }

    /**
     * The instance is created in the holder's static initialiser, which the JVM runs once, on the
     * first getInstance.
     */
    public static final class SingletonHolder {
        private static final MCS INSTANCE;

        private SingletonHolder() {}

        public static MCS getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new MCS((byte) 0);
        }
    }

    public interface LoadTask {
        void load();
    }

    /**
     * Routes OWT's check calls to ConfAssert.
     */
    static final class OwtCheckAdapter implements OwtCheck.Checker {
        public void check(boolean expression, String message) {
            ConfAssert.check(expression, message);
        }
    }
}
