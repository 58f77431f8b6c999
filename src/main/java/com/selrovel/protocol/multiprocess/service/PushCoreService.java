/*
 * Runs the push connection core as an Android service and lets client processes drive it in two
 * ways: through the CoreBinder returned from onBind, and through a broadcast that the
 * permission-guarded ReceiverRegistrar listens for. Most binder and broadcast calls forward to
 * static LWP operations. The send method decodes a client bundle into a request, a response or a
 * caller call stack and routes each one. Results of asynchronous LWP work go back to clients
 * through IPCCallbackManager, and are moved to the cache executor when the callback fires on the
 * thread that made the call. The singleMode flag is set only in onBootstrapStart; until that runs
 * it stays false, so the other lifecycle methods treat the service as multi-process.
 */
package com.selrovel.protocol.multiprocess.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.selrovel.protocol.LWPSwitch;
import com.selrovel.protocol.android.Foreground;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.LWPService;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.android.lwp.flowcontrol.CallStackCatcher;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.CallStackConvert;
import com.selrovel.protocol.ipc.IPCCallbackManager;
import com.selrovel.protocol.ipc.IPCShareProxy;
import com.selrovel.protocol.ipc.MessageConvert;
import com.selrovel.protocol.ipc.MessageTools;
import com.selrovel.protocol.ipc.MessageWrapper;
import com.selrovel.protocol.ipc.RttConvert;
import com.selrovel.protocol.log.ILog;
import com.selrovel.protocol.multiprocess.ICoreService;
import com.selrovel.protocol.multiprocess.IExtensionProvider;
import com.selrovel.protocol.multiprocess.INotifyCallback;
import com.selrovel.protocol.multiprocess.MultiProcessUtils;
import com.selrovel.protocol.multiprocess.NotifyCallbackWrapper;
import com.selrovel.protocol.thread.IOExecutor;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class PushCoreService extends LWPService implements ILog {

    /**
     * Static, so it is shared by every instance in the process; onCreate creates it only while it
     * is null, and a recreated service therefore does not register the broadcast receiver a second
     * time.
     */
    private static ReceiverRegistrar registrar;

    private ILog.LogTag logTag;
    /**
     * Read by enableKernel, onBind, onCreate, onStartCommand, onDestroy,
     * startServiceAutomaticAfterClosed and killSelfIfSingleMode, so all of them follow whatever
     * onBootstrapStart stored.
     */
    private boolean singleMode = false;

    @Override
    public boolean enableKernel() {
        // The kernel is on only when both conditions hold: the service is not in single mode and
        // the base class also enables it.
        return !singleMode && super.enableKernel();
    }

    @Override
    public Class<?> getKernelClass() {
        return PushCoreService.KernelService.class;
    }

    @Override
    public com.selrovel.protocol.log.ILog.LogTag getLogTag() {
        // Built lazily on the first call, and the same tag instance is returned on every later
        // call.
        if (null == logTag) {
            logTag = new ILog.LogTag("[PushCore]");
        }

        return logTag;
    }

    @Override
    public Class<?> getMainClass() {
        return PushCoreService.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        TraceLogger.i(getLogTag(), "onBind called");
        // Foreground detection is skipped in single mode.
        if (!singleMode) {
            Foreground.get().detect();
        }
        // Each bind gets a new binder. The binders keep no state of their own, because every call
        // goes to static LWP, IPCShareProxy or IPCCallbackManager members.
        return new CoreBinder();
    }

    @Override
    public void onBootstrapStart() {
        singleMode = MultiProcessUtils.isSingleMode();
        // Single mode skips the whole IPC bootstrap, so no local agent is installed and no
        // keep-alive is started.
        if (singleMode) {
            return;
        }
        IPCShareProxy.onCreateBoostrapForPush(getApplication(), PushCoreService.class);
        // Installs the local agent after the bootstrap. isLwpConnected reads this agent and
        // returns false for as long as none is set.
        IPCShareProxy.setLwpAgent(IPCShareProxy.createLocalAgent());
        IPCShareProxy.startKeepAlive();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TraceLogger.i(getLogTag(), "onCreate");
        if (null == registrar) {
            registrar = new ReceiverRegistrar(getApplicationContext());
            registrar.registerReceiver();
        }

        if (singleMode) {
            TraceLogger.i(getLogTag(), "MSingle onCreate end");
            // In single mode the process kills itself at once unless the LWPSwitch single-mode
            // option is on. Either way the method returns before the client process monitor
            // starts.
            if (!LWPSwitch.isSingleModeOpt(this)) {
                TraceLogger.i(getLogTag(), "MSingle exit");
                Process.killProcess(Process.myPid());
            }
            return;
        }

        // The monitor is started only in multi-process mode; onStartCommand feeds it client pids.
        ClientProcessMonitor.getInstance(this).start(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TraceLogger.i(getLogTag(), "onDestroy");
        if (singleMode) {
            // killSelfIfSingleMode checks the flag again, so the guard here only avoids a useless
            // call.
            killSelfIfSingleMode();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart of a sticky service can deliver a null intent, and then no pid is recorded. A
        // missing m_pid extra is passed on as -1.
        if (null != intent) {
            int pid = intent.getIntExtra("m_pid", -1);
            TraceLogger.i(getLogTag(), "Start from %d", pid);
            ClientProcessMonitor.getInstance(this).addClientPid(pid);
        }

        int ret = super.onStartCommand(intent, flags, startId);

        // In single mode the start is stopped at once and START_NOT_STICKY replaces whatever the
        // base class returned, so the system does not recreate the service on its own.
        if (singleMode) {
            stopSelf(startId);
            TraceLogger.i(getLogTag(), "MSingle return START_NOT_STICKY");
            ret = START_NOT_STICKY;
        }

        return ret;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TraceLogger.i(getLogTag(), "onUnbind called");
        // Tells the callback manager that a client unbound before the base class handles the
        // unbind.
        IPCCallbackManager.getInstance().ipcClientUnbind();
        return super.onUnbind(intent);
    }

    @Override
    public void startServiceAutomaticAfterClosed() {
        // Single mode sets up no automatic restart after the service closes.
        if (singleMode) {
            TraceLogger.i(getLogTag(), "MSingle has no reboot alarm onDestroy");
            return;
        }
        super.startServiceAutomaticAfterClosed();
    }

    @Override
    public int getNotificationId() {
        // Returns the same value as KernelService.getNotificationId, so both services use one
        // notification id.
        return 1912543013;
    }

    private void killSelfIfSingleMode() {
        if (!singleMode) {
            return;
        }
        TraceLogger.i(getLogTag(), "MSingle kill self after %d", 500);
        // The kill waits for the delay of 500 given to the task, and the same number is logged
        // just above.
        IOExecutor.createDefaultExecutor().postAndExit(new IOExecutor.Task("self-kill", 500) {
            @Override
            public void run() {
                TraceLogger.i(PushCoreService.this.getLogTag(), "MSingle kill self now");
                Process.killProcess(Process.myPid());
            }
        });
    }

    /**
     * Binder interface handed to bound clients. Each method runs on the binder thread that carries
     * the client call.
     */
    class CoreBinder extends ICoreService.Stub {

        private CoreBinder() {
        }

        @Override
        public void destroy() throws RemoteException {
            TraceLogger.i(getLogTag(), "destroy and exit");
            shutdownProcess();
        }

        @Override
        public void detectNet() throws RemoteException {
            pushNetChangeAsync();
        }

        @Override
        public void detectRTT(long concurrence) throws RemoteException {
            // Records the binder thread so that pushNetChanged can tell whether LWP answered
            // synchronously on this same thread.
            final long thread = Thread.currentThread().getId();
            LWP.detechRTT(concurrence, new NetworkListener.OnDetechRTTListener() {

                @Override
                public void onFail() {
                    // A failed detection is reported with an rtt of 0.
                    pushNetChanged(NetworkListener.NetworkAction.ACTION_DETECTED_FAIL, 0, thread);
                }

                @Override
                public void onRTT(long rtt) {
                    pushNetChanged(NetworkListener.NetworkAction.ACTION_DETECTED_RTT, rtt, thread);
                }
            });
        }

        @Override
        public void deviceTokenChanged(String mid, String token) throws RemoteException {
            dispatchDeviceTokenChanged(mid, token);
        }

        @Override
        public void disconnect() throws RemoteException {
            disconnectLwp();
        }

        @Override
        public List<String> getConnectUris() throws RemoteException {
            List<URI> connectionInfo = LWP.getConnectionInfo(false);
            // A null or empty list gives null rather than an empty list. Null entries are skipped,
            // so the input [u1, null, u2] gives two strings.
            if (null == connectionInfo || connectionInfo.isEmpty()) {
                return null;
            }

            List<String> result = new ArrayList<String>(connectionInfo.size());
            for (URI u : connectionInfo) {
                if (null != u) {
                    result.add(u.toString());
                }
            }
            return result;
        }

        @Override
        public String getSessionId() throws RemoteException {
            return LWP.getSessionId();
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return isLwpConnected();
        }

        @Override
        public boolean isIdle() throws RemoteException {
            return LWP.isIdle();
        }

        @Override
        public void logout() throws RemoteException {
            logoutService();
        }

        @Override
        public void pause() throws RemoteException {
            pauseLwp();
        }

        @Override
        public void refreshAladdin(String aladdinConfig) throws RemoteException {
            LWP.refreshAladdin(aladdinConfig);
        }

        @Override
        public void refreshAladdinCaches(boolean allKernel) throws RemoteException {
            LWP.refreshAladdinCaches(allKernel);
        }

        @Override
        public void refreshCacheHeader() throws RemoteException {
            refreshCacheService();
        }

        @Override
        public int registerCallback(INotifyCallback callback, IExtensionProvider ext) throws RemoteException {
            if (null != callback) {
                IPCCallbackManager.getInstance().registerCallback(new NotifyCallbackWrapper(callback, ext));
            }
            // The service pid is returned even when callback is null and nothing was registered.
            return Process.myPid();
        }

        @Override
        public void removeCallback(INotifyCallback callback, IExtensionProvider ext) throws RemoteException {
            if (null != callback) {
                IPCCallbackManager.getInstance().unregisterCallback(new NotifyCallbackWrapper(callback, ext));
            }
        }

        @Override
        public void resume() throws RemoteException {
            resumeService();
        }

        @Override
        public void send(String mid, Bundle data) throws RemoteException {
            // The three bundle formats are tested in a fixed order: message wrapper, then call
            // stack, then chunked simple message. Only one branch runs.
            boolean handled = false;
            Request req = null;
            Response resp = null;
            String callStack = null;

            // Process MessageWrapper
            if (MessageTools.isMessageWrapper(data)) {
                Boolean flag = MessageWrapper.isRequest(data);
                // A null request flag counts as a response, so bundle2Response is tried.
                boolean isRequest = null != flag && flag.booleanValue();
                req = !isRequest ? null : MessageWrapper.bundle2Request(data);
                resp = isRequest ? null : MessageWrapper.bundle2Response(data);
            }

            // Process CallStack
            else if (MessageTools.isMessageCallStack(data)) {
                callStack = CallStackConvert.getCallStackFromBundle(data);
            }

            // Process simple message
            else {
                MessageConvert.ChunkMessage chunkMessage = MessageConvert.bundle2ChunkMessage(data);
                if (null != chunkMessage) {
                    // While more chunks are pending, req and resp stay null, nothing is
                    // dispatched, and the bundle is not cleared.
                    if (!chunkMessage.hasMore()) {
                        boolean isRequest = MessageConvert.isRequest(chunkMessage.bundle);
                        req = !isRequest ? null : MessageConvert.bundle2Request(chunkMessage.bundle);
                        resp = isRequest ? null : MessageConvert.bundle2Response(chunkMessage.bundle);
                    }
                }
            }

            if (null != req) {
                // When the request id differs from the caller's mid, the request is given a
                // MessageID built from mid, so later traffic carries the caller's id.
                if (!TextUtils.equals(req.getId(), mid)) {
                    req.updateMessageID(MessageID.newMid(mid));
                }
                handled = true;

                if (req.hasAttr(Attributes.REQUEST_TIMEOUT)) {
                    long timeout = req.attr(Attributes.REQUEST_TIMEOUT).get();
                    // Only a positive timeout is applied. A value of 0 or below leaves the
                    // request's own timeout.
                    if (timeout > 0) {
                        req.setTimeout(timeout);
                    }
                }

                if (req.hasAttr(Attributes.CLIENT_SEND_TIME)) {
                    req.setClientTime(req.attr(Attributes.CLIENT_SEND_TIME).get());
                }

                if (req.hasAttr(Attributes.LAUNCH_FLAG)) {
                    req.setLaunchFlag(req.attr(Attributes.LAUNCH_FLAG).get());
                }

                // store the caller's call stack in the bundle for flow control
                if (IPCShareProxy.isFlowControlForMultiProcess() && IPCShareProxy.isNeedCatchCallStack(req.url())) {
                    String url = req.url();
                    TraceLogger.i(getLogTag(), "Catch call stack for url ", url);
                    CallStackConvert.catchStack2Bundle(data, url);
                    // Resetting handled keeps data from being cleared below, so the call stack
                    // just written into it stays in the bundle.
                    handled = false;
                }
                // The request is sent here with a null callback whether or not the call stack was
                // caught.
                LWP.ask(req, null);
            } else if (null != resp) {
                handled = true;

                if (resp.hasAttr(Attributes.CLIENT_RECV_TIME)) {
                    long recv = resp.attr(Attributes.CLIENT_RECV_TIME).get();
                    resp.setClientRecvTime(recv);
                }

                if (resp.hasAttr(Attributes.CLIENT_SEND_TIME)) {
                    long send = resp.attr(Attributes.CLIENT_SEND_TIME).get();
                    resp.setClientSendTime(send);
                }

                // Flags the response as remote before it is handed to the callback manager as an
                // ack for mid.
                resp.attr(Attributes.REMOTE).set(true);

                IPCCallbackManager.getInstance().pushAck(mid, resp);
            } else if (!TextUtils.isEmpty(callStack)) {
                handled = true;
                String url = CallStackConvert.getUrlFromBundle(data);
                CallStackCatcher.catchCallStack(url, callStack);
            }

            if (handled) {
                // Only bundles that were turned into a request, a response or a call stack are
                // emptied. A pending chunk or an unrecognised bundle is left as it was.
                data.clear();
            }
        }

        @Override
        public void tokenChanged(String mid, String token) throws RemoteException {
            dispatchTokenChanged(mid, token);
        }

        private void dispatchDeviceTokenChanged(final String mid, final String token) {
            if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(token)) {
                // When the ANR option is on and a cache executor exists, the LWP call moves off
                // the binder thread. Otherwise it runs on the binder thread. Empty mid or token
                // drops the call silently.
                if (IPCShareProxy.isAnrOpt() && null != IPCShareProxy.getCacheExecutor()) {
                    IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("token-req") {
                        @Override
                        public void run() {
                            // The id is taken on whichever thread actually makes the LWP call, so
                            // handleTokenResponse compares against that thread.
                            final long thread = Thread.currentThread().getId();
                            LWP.deviceTokenChanged(token, response -> onDeviceTokenResponse(mid, thread, response));
                        }
                    });
                } else {
                    final long thread = Thread.currentThread().getId();
                    LWP.deviceTokenChanged(token, response -> onDeviceTokenResponse(mid, thread, response));
                }
            }
        }

        private void dispatchTokenChanged(final String mid, final String token) {
            if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(token)) {
                // Follows the same rule as dispatchDeviceTokenChanged, using LWP.tokenChanged.
                if (IPCShareProxy.isAnrOpt() && null != IPCShareProxy.getCacheExecutor()) {
                    IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("token-req") {
                        @Override
                        public void run() {
                            final long thread = Thread.currentThread().getId();
                            LWP.tokenChanged(token, response -> onTokenChangedResponse(mid, thread, response));
                        }
                    });
                } else {
                    final long thread = Thread.currentThread().getId();
                    LWP.tokenChanged(token, response -> onTokenChangedResponse(mid, thread, response));
                }
            }
        }

        private void onTokenChangedResponse(String mid, long thread, Response response) {
            handleTokenResponse(mid, response, thread);
        }

        private void onDeviceTokenResponse(String mid, long thread, Response response) {
            handleTokenResponse(mid, response, thread);
        }

        private void pushIpcResponse(MessageID mid, Response response) {
            if (null != mid && null != response) {
                // Rebuilds the response under the client's message id so the client can pair it
                // with its request before it is delivered.
                Response withMID = Response.response(response, mid);
                IPCCallbackManager.getInstance().onReceive(withMID);
            }
        }

        private void handleTokenResponse(String mid, Response response, long thread) {
            if (!TextUtils.isEmpty(mid) && null != response) {
                final MessageID ipcMessageId = MessageID.newMid(mid);
                // If mid cannot be turned into a MessageID, the response is dropped.
                if (null != ipcMessageId) {
                    // still on the requesting thread: hand the delivery to the cache executor, if there is one
                    if (Thread.currentThread().getId() == thread && null != IPCShareProxy.getCacheExecutor()) {
                        IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("token-res") {
                            @Override
                            public void run() {
                                pushIpcResponse(ipcMessageId, response);
                            }
                        });
                    } else {
                        // Reached when the callback runs on a different thread, or when there is
                        // no cache executor; in that case delivery happens inline even on the
                        // calling thread.
                        pushIpcResponse(ipcMessageId, response);
                    }
                }
            }
        }

        private void pushNetChanged(final NetworkListener.NetworkAction action, final long rtt, final long thread) {
            // Uses the same thread test as handleTokenResponse: a synchronous callback is moved to
            // the cache executor when one exists, and otherwise the result is delivered inline.
            if (Thread.currentThread().getId() == thread && null != IPCShareProxy.getCacheExecutor()) {
                IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("detect-res") {
                    @Override
                    public void run() {
                        IPCCallbackManager.getInstance().onNetChanged(action, RttConvert.rtt2Bundle(rtt));
                    }
                });
            } else {
                IPCCallbackManager.getInstance().onNetChanged(action, RttConvert.rtt2Bundle(rtt));
            }
        }

        private void pushNetChangeAsync() {
            IPCCallbackManager.getInstance().onNetChangeAsync();
        }
    }

    /**
     * The class that getKernelClass returns. It shares its notification id with PushCoreService.
     */
    public static class KernelService extends LWPService.KernelService {
        @Override
        public int getNotificationId() {
            return 1912543013;
        }
    }

    /**
     * Static helpers shared by CoreBinder and the broadcast receiver, so both entry points reach
     * the same LWP calls.
     */
    static void resumeService() {
        resumeLwp();
    }

    static void refreshCacheService() {
        refreshCacheHeaderLwp();
    }

    static void logoutService() {
        logoutLwp();
    }

    private static void shutdownProcess() {
        MultiProcessUtils.destroy();
    }

    private static void disconnectLwp() {
        LWP.disconnect();
    }

    private static boolean isLwpConnected() {
        // Without an agent the answer is false. onBootstrapStart does not set an agent in single
        // mode.
        if (null != IPCShareProxy.getLwpAgent()) {
            return IPCShareProxy.getLwpAgent().isConnected();
        }
        return false;
    }

    private static void logoutLwp() {
        LWP.logout();
    }

    private static void pauseLwp() {
        LWP.pause();
    }

    private static void refreshCacheHeaderLwp() {
        LWP.refreshCacheHeader();
    }

    private static void resumeLwp() {
        LWP.resume();
    }

    /**
     * Holds the context it is given and registers one receiver for the IPC_CALL action on it. The
     * receiver maps the ipc-call extra onto the same static helpers the binder uses.
     */
    public static class ReceiverRegistrar {

        private Context context;

        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent && "com.selrovel.protocol.multiprocess.IPC_CALL".equals(intent.getAction())) {
                    // A missing app-uid extra reads as 0. If MultiProcessUtils.isOtherApp reports
                    // the uid as another app's, the call is logged and ignored.
                    int uid = intent.getIntExtra("app-uid", 0);
                    if (MultiProcessUtils.isOtherApp(context, uid)) {
                        TraceLogger.i("Broadcast from the other app: %d", uid);
                        return;
                    }

                    String method = intent.getStringExtra("ipc-call");

                    // Only the six named methods do anything. Any other name falls to default and
                    // is just logged.
                    switch (method) {
                        case "destroy":
                            shutdownProcess();
                            break;
                        case "disconnect":
                            disconnectLwp();
                            break;
                        case "logout":
                            logoutService();
                            break;
                        case "pause":
                            pauseLwp();
                            break;
                        case "resume":
                            resumeService();
                            break;
                        case "refreshCacheHeader":
                            // Unlike the binder's refreshCacheHeader, the broadcast path refreshes
                            // only while the agent reports a connection.
                            if (isLwpConnected()) {
                                refreshCacheService();
                            }
                            break;
                        default:
                            break;
                    }

                    TraceLogger.i("IPC-CALL method %s", method);
                }
            }
        };

        public ReceiverRegistrar(Context c) {
            context = c;
        }

        public void registerReceiver() {
            try {
                IntentFilter filter = new IntentFilter("com.selrovel.protocol.multiprocess.IPC_CALL");
                // On API 33 and above the receiver is registered with the exported flag, so
                // broadcasts from other processes can reach it; the IPC permission still limits
                // who may send them.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, filter, MultiProcessUtils.getIpcPermission(context), null, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter, MultiProcessUtils.getIpcPermission(context), null);
                }
            } catch (Exception e) {
                // A registration failure is only logged. The static registrar is already set, so
                // onCreate does not try again in this process.
                TraceLogger.i("register exp: %s", e.getMessage());
            }
        }
    }
}
