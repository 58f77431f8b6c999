/*
 * Holds the process-wide LWP runtime as a lazily created singleton and wires it up once per
 * process. An init call first sets the initialized flag. It then builds a shared IO executor,
 * starts logging and statistics, and resolves the Extension from the manifest's "lwp.extension"
 * meta-data or a framework registry. Next it hands the executor, the extension, an AladdinHandler
 * and optional keep-alive PendingIntents to a ConnectionService, then registers push commands and
 * the "/push/lwp" and "/!" routes. The overloads taking a ConnectionService class also split setup
 * between the main process and other processes. Connectors are started and stopped separately, and
 * destroy tears both down and drops the singleton.
 */
package com.selrovel.protocol;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selrovel.protocol.android.AladdinHandler;
import com.selrovel.protocol.android.ConfCommand;
import com.selrovel.protocol.android.ConnectionService;
import com.selrovel.protocol.android.Connector;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.ExtensionProvider;
import com.selrovel.protocol.android.FallbackConnector;
import com.selrovel.protocol.android.Foreground;
import com.selrovel.protocol.android.IntentHelper;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.LWPService;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.log.LogCommand;
import com.selrovel.protocol.android.log.LogWorker;
import com.selrovel.protocol.android.log.StatisticsWorker;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.android.lwp.quic.QuicHandler;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.ExtensionWrapper;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.DefaultIOExecutor;
import com.selrovel.protocol.thread.IOExecutor;
import com.selrovel.protocol.util.NetworkUtil;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ExtensionRegistry;

public class LWPBootstrap {
    /**
     * Created by getInstance and cleared by destroy, so a getInstance call after destroy builds a
     * fresh, uninitialized bootstrap.
     */
    private static LWPBootstrap instance = null;
    private Extension extension;
    private IOExecutor ioExecutor;
    private AladdinHandler aladdinHandler;
    private ConnectionService connectionService;
    private Connector connector;
    /**
     * Set to true by the first init call through compareAndSet, and the handler, executor and
     * extension getters return null until then. Nothing here sets it back to false; destroy
     * discards the whole instance instead.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private Context appContext;
    /**
     * Keep-alive PendingIntents for the optional alive service. The second exists only on API 23
     * and later, and either may stay null. Both go to the ConnectionService and to whichever
     * connector is started.
     */
    private PendingIntent aliveIntent0;
    private PendingIntent aliveIntent1;

    private LWPBootstrap() {
    }

    /**
     * Instantiates the class named by the "lwp.extension" meta-data through its public constructor
     * that takes a Context. A missing entry or any logged reflective failure falls through to the
     * registry lookup, so the result is null only when both routes yield nothing.
     */
    private Extension createExtensionByReflection(Context context) {
        try {
            String extensionClassName = readMetaData("lwp.extension");
            if (extensionClassName != null) {
                Class<?> extensionClass = Class.forName(extensionClassName);
                return (Extension) extensionClass.getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception e) {
            TraceLogger.e("[Init] get extension error", e);
        }

        return findFrameworkExtension();
    }

    /**
     * Asks the ExtensionRegistry singleton for an ExtensionProvider service and returns null when
     * either the registry or the service is absent.
     */
    private Extension findFrameworkExtension() {
        Extension extension = null;
        if (ExtensionRegistry.getInstance() != null) {
            ExtensionProvider service = ExtensionRegistry.getInstance().getService(ExtensionProvider.class);
            if (service != null) {
                extension = service.getExtension();
            }
        }
        return extension;
    }

    private Extension initExtension() {
        Extension extension;
        // With the switch on, a failed manifest lookup falls back to the framework registry. With
        // it off, the manifest is the only source.
        if (LWPSwitch.isMobanFrameworkEnable()) {
            extension = createExtensionByReflection(appContext);
        } else {
            extension = loadExtensionByReflection(appContext);
        }
        // Config.vhost is overwritten only when an extension was found; otherwise it keeps its
        // previous value.
        if (extension != null) {
            Config.vhost = extension.vhost();
        }
        return extension;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LWPBootstrap getInstance() {
        if (instance == null) {
            instance = new LWPBootstrap();
        }
        return instance;
    }

    public AladdinHandler getAladdinHandler() {
        if (!isInitialized()) {
            return null;
        }
        return aladdinHandler;
    }

    public ConnectionService getConnectionService() {
        return connectionService;
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    public void destroy(){
        if (connectionService != null){
            connectionService.destroy();
        }
        stopConnector();
        // Assigns the static field, so the next getInstance returns a new instance while callers
        // holding this one keep their references.
        this.instance = null;
    }

    /**
     * Does nothing while a connector exists, so stopConnector must clear it before another can
     * start. A FallbackConnector is chosen when there is no connection service or it reports no
     * master connection; for example, calling this before init always yields the fallback.
     */
    public void startConnector(){
        if (connector == null){
            if (connectionService == null || !connectionService.hasMasterConnection()) {
                connector = new FallbackConnector(connectionService, appContext, aliveIntent0, aliveIntent1);
            } else{
                connector = new Connector(connectionService, appContext, aliveIntent0, aliveIntent1);
            }
            connector.start();
        }
    }
    public void stopConnector(){
        if (connector != null){
            // Nulling the field after stop lets a later startConnector pick the connector type
            // again from the current connection state.
            connector.stop();
            connector = null;
        }
    }

    public void init(Application application, Context context) {
        init(application, context, null);
    }

    public void init(Application application, Context context, Class<? extends LWPService> aliveService) {
        // The flag is claimed before any setup, so repeated or concurrent calls return
        // immediately, even if this call later fails part-way.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        appContext = context;

        NetworkUtil.init(appContext);

        ioExecutor = new DefaultIOExecutor("bootstrap-io");
        // Routes every runnable onto the bootstrap IO executor as a "perflog" task, so file
        // logging and QUIC work run there rather than on the caller's thread.
        Executor fileExecutor = new Executor() {
            @Override
            public void execute(final Runnable command) {
                ioExecutor.post(new IOExecutor.Task("perflog") {
                    @Override
                    public void run() {
                        command.run();
                    }
                });
            }
        };
        // Logging is initialised before the extension lookup, whose failures are reported through
        // TraceLogger.
        TraceLogger.init(appContext, fileExecutor, Config.FILE_LOG_LEVEL);
        StatisticsWorker.init();
        LogWorker.init(ioExecutor);

        // The extension, which may be null, must exist before the AladdinHandler and
        // ConnectionService, because both receive it.
        extension = initExtension();
        aladdinHandler = new AladdinHandler(ioExecutor, extension);
        // Foreground tracking is skipped when no Application is supplied.
        if (application != null) {
            Foreground.get().init(application);
        }
        QuicHandler.initQuic(context, fileExecutor);
        if (aliveService != null) {
            Intent i0 = IntentHelper.createServiceIntent(appContext, aliveService, "app_alive_0");
            if (i0 != null) {
                // Request codes 0 and 1 keep the two PendingIntents distinct; with a shared code,
                // intents that compare equal would resolve to the same PendingIntent. A null
                // intent from IntentHelper leaves the field null.
                aliveIntent0 = PendingIntent.getService(appContext, 0, i0, 0);
            }
            // The second keep-alive intent is created only on API 23 (M) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Intent i1 = IntentHelper.createServiceIntent(appContext, aliveService, "app_alive_1");
                if (i1 != null){
                    aliveIntent1 = PendingIntent.getService(appContext, 1, i1, 0);
                }
            }

        }
        // Built only after the executor, extension, handler and keep-alive intents it receives are
        // all in place.
        connectionService = new ConnectionService(ioExecutor, extension, aladdinHandler, appContext, aliveIntent0, aliveIntent1);

        CommandHandler.register("log", new LogCommand());
        CommandHandler.register("aladdin", aladdinHandler);
        CommandHandler.register("conf", new ConfCommand(ioExecutor));
        LWP.subscribe("/push/lwp", new CommandHandler(ioExecutor));

        // Answers each request on "/!" with an OK response built from that request.
        LWP.subscribe("/!", new Receive() {
            @Override
            public void apply(Object request, Callback response) {
                response.apply(Response.response((Request) request, Constants.Status.OK).build());
            }
        });

        TraceLogger.i("[Init] LWP initialized done");
    }

    public IOExecutor getIOExecutor() {
        if (!isInitialized()) {
            return null;
        }
        return ioExecutor;
    }

    /**
     * Performs the same manifest lookup as createExtensionByReflection but without the registry
     * fallback, so a missing entry or any failure returns null.
     */
    private Extension loadExtensionByReflection(Context context) {
        try {
            String extensionClassName = readMetaData("lwp.extension");
            if (extensionClassName != null) {
                Class<?> extensionClass = Class.forName(extensionClassName);
                return (Extension) extensionClass.getConstructor(Context.class)
                        .newInstance(context);
            }
        } catch (Exception e) {
            TraceLogger.e("[Init] get extension error", e);
        }
        return null;
    }

    /**
     * Reads a string from the application's manifest meta-data through appContext, so init must
     * have set the context first. Only NameNotFoundException becomes null here; other exceptions
     * reach the callers, both of which catch Exception.
     */
    private String readMetaData(String key) {
        try {
            return appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Extension getExtension() {
        if (!isInitialized()) {
            return null;
        }
        return extension;
    }

    public void init(Application application, Class<? extends ConnectionService> clazz) {
        // Casting null selects the three-argument overload rather than the one taking a Context.
        init(application, (Class<? extends LWPService>) null, clazz);
    }

    /**
     * The flag is set before the null checks. A call with a null Application or ConnectionService
     * class therefore leaves the bootstrap marked initialized with nothing set up, and later init
     * calls return at once.
     */
    public void init(Application application, Class<? extends LWPService> clazz, Class<? extends ConnectionService> connectionServiceClass) {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        if (connectionServiceClass == null || application == null)  return;
        appContext = application.getApplicationContext();

        NetworkUtil.init(appContext);

        ioExecutor = new DefaultIOExecutor();
        Executor fileExecutor = new Executor() {
            @Override
            public void execute(final Runnable command) {
                ioExecutor.post(new IOExecutor.Task("perflog") {
                    @Override
                    public void run() {
                        command.run();
                    }
                });
            }
        };

        // The process role drives the rest of setup. The main process gets the full trace log, the
        // log and conf commands and the raw extension. Other processes get the push trace, QUIC
        // and a wrapped extension.
        boolean isMainProcess = NetworkUtil.isMainProcess();
        if (isMainProcess) {
            TraceLogger.init(appContext, fileExecutor, Config.FILE_LOG_LEVEL);
        } else {
            TraceLogger.initPushTrace(appContext, fileExecutor, Config.FILE_LOG_LEVEL);
        }

        StatisticsWorker.init(isMainProcess);

        LogWorker.init(ioExecutor);
        Foreground.get().init(application, true);

        Extension e = initExtension();
        // Outside the main process the extension is wrapped in an ExtensionWrapper before any
        // component receives it.
        extension = isMainProcess ? e : new ExtensionWrapper(e);

        aladdinHandler = new AladdinHandler(ioExecutor, extension);
        if (!isMainProcess) {
            QuicHandler.initQuic(appContext, fileExecutor);
        }

        if (clazz != null) {
            Intent i0 = IntentHelper.createServiceIntent(appContext, clazz, "app_alive_0");
            if (i0 != null){
                aliveIntent0 = PendingIntent.getService(appContext, 0, i0, 0);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Intent i1 = IntentHelper.createServiceIntent(appContext, clazz, "app_alive_1");
                if (i1 != null){
                    aliveIntent1 = PendingIntent.getService(appContext, 1, i1, 0);
                }
            }
        }

        try {
            // The ConnectionService subclass must declare a public constructor with exactly these
            // six parameter types. If lookup or construction throws, the error is logged,
            // connectionService stays null, and no commands or routes are registered.
            Constructor constructor = connectionServiceClass.getConstructor(IOExecutor.class,
                    Extension.class, AladdinHandler.class, Context.class, PendingIntent.class, PendingIntent.class);
            connectionService = (ConnectionService) constructor.newInstance(ioExecutor, extension, aladdinHandler, appContext, aliveIntent0, aliveIntent1);

            registerCommands(isMainProcess);
            TraceLogger.i("[Init] init done");
        } catch (Exception e1) {
            TraceLogger.e("[Init] init exp: ", e1);
        }

    }

    /**
     * The log and conf commands are registered only in the main process. The aladdin command, the
     * "/push/lwp" command route and the "/!" OK responder are registered in every process.
     */
    private void registerCommands(boolean isMainProcess) {
        if (isMainProcess) {
            CommandHandler.register("log", new LogCommand());
            CommandHandler.register("conf", new ConfCommand(ioExecutor));
        }

        CommandHandler.register("aladdin", aladdinHandler);
        LWP.subscribe("/push/lwp", new CommandHandler(ioExecutor));

        LWP.subscribe("/!", new Receive() {
            @Override
            public void apply(Object request, Callback response) {
                response.apply(Response.response((Request) request, Constants.Status.OK).build());
            }
        });
    }
}
