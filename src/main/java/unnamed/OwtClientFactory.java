/*
 * Builds a conference client asynchronously and delivers it through an ActionCallback. With
 * multiProcess set, it asks RemoteOwtClientManager for a client in another process and records the
 * outcome, error code and elapsed time under mozi_conf/create_remote_client; if that fails it
 * falls back to a local client. A local client is built either after OWT.initialise on the
 * ThreadHelper scheduler, when fallbackToNormal is set, or directly as a ConferenceClientImpl
 * without initialising. connectTimeout and windowContext are only used on the remote path, and
 * libraryLoader and eglBase only in createSync.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.NativeLibraryLoader;
import org.webrtc.mozi.WindowRotationContextHelper;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OWT;
import owt.base.OwtError;
import owt.base.OwtSessionConfig;
import owt.base.log.OwtLog;
import owt.base.thread.ThreadHelper;
import owt.base.utils.StatisticUtils;
import owt.conference.api.OwtClient;

public final class OwtClientFactory {

    public static void createAsync(Context context, ClientOptions options, final ActionCallback<OwtClient> callback) {
        OwtLog.i("OwtClientFactory", "create owt client async, multi process = " + options.multiProcess);

        if (options.multiProcess) {

            // elapsedRealtime is monotonic, so the reported cost, in milliseconds, is not affected
            // by changes to the wall clock.
            final long startTime = SystemClock.elapsedRealtime();
            RemoteOwtClientManager.SingletonHolder.getInstance().createRemoteClient(context, options.sessionConfig,
                    options.connectTimeout, new ActionCallback() {
                        @Override
                        public final void onSuccess(Object o) {
                            OwtClient result = (OwtClient) o;
                            OwtLog.i("OwtClientFactory", "create remote owt client success");

                            long cost = SystemClock.elapsedRealtime() - startTime;
                            MeasureValueSet value = MeasureValueSet.create().setValue("success", 1.0).setValue
                                    ("cost", cost);
                            // Success is recorded with error code 0 and success 1.0; a failure
                            // records the remote error code as text and success 0.0.
                            String errorCode = "0";
                            StatisticUtils.commit("mozi_conf", "create_remote_client",
                                    DimensionValueSet.create().setValue("error_code", errorCode), value);
                            ActionCallbackUtil.onSuccess(callback, result);
                        }

                        @Override
                        public final void onFailure(OwtError error) {
                            OwtLog.w("OwtClientFactory", "create remote owt client failed, fall back to normal " +
                                    "client, " + error.errorCode + ", " + error.errorMessage);

                            long cost = SystemClock.elapsedRealtime() - startTime;
                            MeasureValueSet value = MeasureValueSet.create().setValue("success", 0.0).setValue
                                    ("cost", cost);
                            StatisticUtils.commit("mozi_conf", "create_remote_client",
                                    DimensionValueSet.create().setValue("error_code", String.valueOf(error.errorCode)
                                    ), value);

                            // The fallback choice matches the two non-remote branches below, so a
                            // failed remote attempt ends the same way as a plain local request.
                            if (options.fallbackToNormal) {
                                createSync(context, options, callback);
                            } else {
                                // On this path OWT.initialise is not called, and the client is
                                // built on whichever thread delivers the failure callback.
                                ConferenceClientImpl clientImpl = new ConferenceClientImpl(context,
                                        options.sessionConfig, EglContextProvider.getEglContext());
                                ActionCallbackUtil.onSuccess(callback, clientImpl);
                            }
                        }
                    }, options.windowContext);
        } else if (options.fallbackToNormal) {

            createSync(context, options, callback);
        } else {

            ConferenceClientImpl clientImpl = new ConferenceClientImpl(context, options.sessionConfig,
                    EglContextProvider.getEglContext());
            ActionCallbackUtil.onSuccess(callback, clientImpl);
        }
    }

    /**
     * Initialisation, construction and the success callback all run on the ThreadHelper scheduler,
     * not on the caller's thread.
     */
    static void createSync(final Context context, final ClientOptions options, final ActionCallback<OwtClient>
            callback) {
        ThreadHelper.getScheduler().execute(new Runnable() {
            public final void run() {
                OwtLog.i("OwtClientFactory", "create owt client sync");

                OWT.getInstance().initialise(context, options.libraryLoader, options.eglBase);
                ConferenceClientImpl client = new ConferenceClientImpl(context, options.sessionConfig,
                        EglContextProvider.getEglContext());
                ActionCallbackUtil.onSuccess(callback, client);
            }
        });
    }

    /**
     * Mutable holder whose fields are read when createAsync or createSync uses them, so changes
     * made before that point still take effect.
     */
    public static final class ClientOptions {
        public boolean multiProcess;
        public WindowRotationContextHelper.WindowContext windowContext;
        public int connectTimeout;
        public OwtSessionConfig sessionConfig;
        public NativeLibraryLoader libraryLoader;
        public EglBase eglBase;
        public boolean fallbackToNormal;
    }
}
