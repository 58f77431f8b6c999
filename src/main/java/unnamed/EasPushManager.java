/*
 * Keeps push mail running for Exchange-type accounts (account type 13) through a native SDK,
 * driven by a lazily created singleton. initSdk runs its setup once, when the config allows: it
 * loads the native library, installs the SDK hooks, registers a connectivity receiver and a
 * mail-data observer, then starts push for each logged-in account. When the SDK reports a push,
 * the cached per-account listener holds a wake lock, starts a new-mail sync for each changed
 * folder, and can reschedule the single exact watch alarm. The observer hands newly added mails to
 * a background task.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.alibaba.alimei.eas.EasPushBroadcastReceiver;
import com.alibaba.alimei.eas.jni.AliEasSDK;
import com.alibaba.alimei.eas.jni.EasAccountListener;
import com.alibaba.alimei.eas.jni.EasNetworkInterface;
import com.alibaba.alimei.eas.jni.EasOnPushChangedListener;
import com.alibaba.alimei.eas.jni.EasPushResult;
import com.alibaba.alimei.framework.AlimeiContentObserver;
import com.alibaba.alimei.framework.datasource.DataGroupModel;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.idl.service.CMailIService;
import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.alimei.sdk.api.FolderApi;
import com.alibaba.alimei.sdk.api.MailApi;
import com.alibaba.alimei.sdk.model.FolderModel;
import com.alibaba.alimei.sdk.model.MailGroupModel;
import com.alibaba.alimei.sdk.threadpool.ThreadPriority;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class EasPushManager {

    /**
     * Static so the broadcast receiver side can read it. It holds this default only until the
     * first getInstance, because the constructor replaces it with a package-based action.
     */
    public static String watchAction = "com.alibaba.android.cmail.watch.action";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile EasPushManager instance;

    /**
     * Created on the first setPushWatchAlarm and then reused, so the same PendingIntent can cancel
     * the earlier alarm before a new one is set.
     */
    private PendingIntent alarmIntent = null;

    private AlimeiContentObserver contentObserver;

    private BroadcastReceiver networkReceiver;

    /**
     * Guards initSdk. Once the flag is set, later calls skip setup, even when the earlier setup
     * threw.
     */
    private AtomicBoolean initialized;

    /**
     * Keyed by account name and filled lazily by getPushListener, so repeated starts for one
     * account pass the SDK the same listener object.
     */
    private Map<String, EasOnPushChangedListener> pushListeners;

    private EasPushManager() {
        contentObserver = new AlimeiContentObserver() {
            @Override
            public final void onChanged(Class<? extends DataGroupModel> clazz, DataGroupModel data) {
                // Reacts only to mail group changes; every other data model type is ignored.
                if (!(data instanceof MailGroupModel)) {
                    return;
                }

                MailGroupModel mailGroupModel = (MailGroupModel) data;
                AppLog.info("EasHelper", StringUtils.concat(new String[]{"Eas new mail changed: reason: ", String.valueOf(mailGroupModel.getChangeReason())}));
                // Only change reason 3 goes on to push handling. The reason is logged before this
                // check, so other reasons still show up in the log.
                if (mailGroupModel.getChangeReason() != 3) {
                    return;
                }
                String accountName = mailGroupModel.getAccountName();
                List objects = mailGroupModel.getAllAddedMails();
                // A null or empty added-mail list ends handling here, so no task is queued for it.
                if ((objects == null) || (objects.isEmpty())) {
                    AppLog.info("EasHelper", "has no push mail for mailList is null or empty");
                    return;
                }
                AppLog.info("EasHelper", StringUtils.concat(new String[]{"handlePushMailList mailList: ", String.valueOf(objects.size())}));

                // The task gets this manager, the account name and the added mails. It runs on the
                // NORMAL-priority pool, so the observer callback returns without waiting for it.
                PushMailListTask task = new PushMailListTask(EasPushManager.this, accountName, objects);
                ThreadPoolProvider.getExecutor(ThreadPriority.NORMAL).start(task);
            }
        };
        // Only a connected network is forwarded to the SDK, as onNetworkChanged(true). A lost
        // network is not reported to the SDK; it only writes an error log.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                try {
                    if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        return;
                    }
                    boolean available = false;
                    Bundle extras = intent.getExtras();
                    // A broadcast with extras is judged by its networkInfo extra, and a missing
                    // extra counts as unavailable. Only a broadcast without extras falls back to
                    // ActivityUtils.isNetworkAvailable.
                    if (extras != null) {
                        NetworkInfo networkInfo = (NetworkInfo) extras.get("networkInfo");
                        if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                            available = true;
                        }
                    } else if (ActivityUtils.isNetworkAvailable(context)) {
                        available = true;
                    }
                    if (available) {
                        AliEasSDK.getNetworkListener().onNetworkChanged(true);
                    } else {
                        Log.e("EasHelper", "Shutdown push when network wat not available");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };

        initialized = new AtomicBoolean(false);
        pushListeners = new HashMap<>();
        // Makes the watch action specific to the app. For example, package "x.y" gives
        // "x.y.cmail.push.watch.action".
        watchAction = AppContextProvider.getContext().getPackageName() + ".cmail.push.watch.action";
    }


    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the null check
     * is repeated inside it so two racing threads build only one manager.
     */
    public static EasPushManager getInstance() {
        if (instance == null) {
            synchronized (EasPushManager.class) {
                if (instance == null) {
                    instance = new EasPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once when the EAS config is off, and the flag is left unset, so a later call can
     * still initialise.
     */
    public final void initSdk() {
        if (!AppConfig4.isEasEnabled()) {
            return;
        }
        // This unbraced if guards the whole try block, so only the caller that flips the flag from
        // false to true runs the setup.
        if (initialized.compareAndSet(false, true))
        try {
            NativeLibLoader.loadLibrary("alieas");
            AliEasSDK.init(new EasInitOptions(), new EasInitHandler());
            AliEasSDK.setLogger(new EasLogger());
            AliEasSDK.setLogLevel(3);
            AliEasSDK.setThreadFactory(new EasThreadFactory());
            AliEasSDK.setHttpClient(new EasHttpClientImpl());
            AliEasSDK.setAccountListener(new AccountListenerImpl());
            AliEasSDK.setNetworkInterface(new NetworkInterfaceImpl());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application context, so the receiver is not tied to any single
            // activity's lifetime.
            AppContextHolder.getInstance().getContext().getApplicationContext().registerReceiver(networkReceiver, intentFilter);
            AppContextProvider.registerObserver(MailGroupModel.class, contentObserver);
            // Runs last, after the SDK is initialised and its account, network, thread and HTTP
            // hooks are installed, because starting push goes through the SDK.
            startAllPushServices();
        } catch (Throwable throwable) {
            AppLog.error("EasHelper", "Exchange init fail", "Exchange init fail", throwable);
        }
    }

    /**
     * The answer always arrives through the listener. A null listener means nothing happens. When
     * EAS is disabled the listener gets false at once on the caller's thread; otherwise the
     * account lookup runs on the "mail_account" pool and the result is posted to the main thread.
     */
    public final void checkEasAccount(final String accountName, final ApiEventListener<Boolean> listener) {
        if (listener == null) {
            return;
        }
        if (!AppConfig4.isEasEnabled()) {
            listener.onDataReceived(false);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                AccountModelProvider accountManager = AccountManager.getAccountProvider();
                // Without an account provider a fresh UserAccountModel(0L) is used. A null result
                // from queryAccount is handled by the null check in the posted runnable.
                final UserAccountModel mailAccountModel = accountManager != null ? accountManager.queryAccount(accountName) : new UserAccountModel(0L);
                DefaultMainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        // True only for a found account whose accountType is 13.
                        listener.onDataReceived(mailAccountModel != null && mailAccountModel.accountType == 13);
                    }
                });
            }
        };
        ActivityUtils.getThreadPool("mail_account").start(runnable);
    }

    public static boolean isEasEnabled() {
        return AppConfig4.isEasEnabled();
    }


    /**
     * Empty names are skipped here; startPushService2 then drops accounts whose type is not 13.
     */
    public final void startAllPushServices() {
        MultiMailManager instance = MultiMailManager.getInstance();
        List<String> logInAccountList = instance.getLoginAccountNames();
        if (logInAccountList.isEmpty()) {
            return;
        }
        Iterator<String> iterator = logInAccountList.iterator();
        while (iterator.hasNext()) {
            String accountName = iterator.next();
            if (!TextUtils.isEmpty(accountName)) {
                startPushService2(accountName);
            }
        }
    }

    /**
     * Uses the cached listener from getPushListener, so restarting push for an account reuses its
     * existing listener.
     */
    public final void startPushService2(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        if (13 != AppContextProvider.getAccountApi().getAccountType(accountName)) {
            return;
        }
        EasOnPushChangedListener listener = getPushListener(accountName);
        AliEasSDK.getPushService(accountName, true).startPushService(true, listener);
    }

    /**
     * Static and needs no listener. It applies the same empty-name and type-13 checks as
     * startPushService2 before stopping that account's SDK push service.
     */
    public static void stopPushService2(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        if (13 != AppContextProvider.getAccountApi().getAccountType(accountName)) {
            return;
        }
        AliEasSDK.getPushService(accountName, true).stopPushService();
    }


    /**
     * Returns null for an empty name. Otherwise it returns the cached listener for the account,
     * creating and storing one on first use.
     */
    private EasOnPushChangedListener getPushListener(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return null;
        }
        EasOnPushChangedListener listener = pushListeners.get(accountName);
        if (listener == null) {
            listener = new EasOnPushChangedListener() {
                @Override
                public final void onPushChanged(EasPushResult result) {
                    try {
                        // The wake lock comes before any null checks, so every callback keeps the
                        // device awake. acquire(30000L) releases it by itself after 30,000 ms, and
                        // the timestamp in the tag makes each lock's tag distinct.
                        AppLog.info("EasHelper", StringUtils.concat(new String[]{"open waklock accountName: ", accountName}));
                        PowerManager powerManager = (PowerManager) AppContextProvider.getContext().getSystemService(Context.POWER_SERVICE);
                        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, "EasHelper" + System.currentTimeMillis());
                        wakeLock.acquire(30000L);
                    } catch (Throwable throwable) {
                        AppLog.exception("EasHelper", throwable);
                    }
                    AppLog.info("EasHelper", "EasPushResult: ".concat(String.valueOf(result)));
                    if (result == null) {
                        AppLog.info("EasHelper", "onPushChanged failed ".concat(String.valueOf(result)));
                        return;
                    }
                    // A result with no changed folders means there is nothing to sync.
                    if ((result.changeFolders == null) || (result.changeFolders.isEmpty())) {
                        return;
                    }

                    // The MailApi is looked up by the result's own accountName, while the log line
                    // below uses the name this listener was made for.
                    MailApi api = MailAccountManager.getMailApi(result.accountName);
                    if (api == null) {
                        AppLog.info("EasHelper", StringUtils.concat(new String[]{"can not sync mails for mailApi is null, accountName: ", accountName}));
                        return;
                    }
                    // Starts a new-mail sync for each changed folder id in turn, then returns once
                    // the iterator is exhausted.
                    Iterator<?> it = result.changeFolders.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            String folderId = (String) it.next();
                            api.startSyncNewMails(folderId, true);
                        } else {
                            return;
                        }
                    }
                }

                @Override
                public final ArrayList<String> getSubscribleMailFolders(String accountName) {
                    ArrayList<String> list = new ArrayList<>();
                    FolderApi mailFolderBiz = MailAccountManager.getFolderApi(accountName);
                    if (mailFolderBiz == null) {
                        return list;
                    }
                    List<FolderModel> mailFolderList = mailFolderBiz.queryMailPushFolders();
                    if ((mailFolderList != null) && (!mailFolderList.isEmpty())) {
                        for (FolderModel mailFolderModel : mailFolderList) {
                            if (mailFolderModel != null) {
                                list.add(mailFolderModel.serverId);
                                AppLog.info("EasHelper", StringUtils.concat(new String[]{"getSubscribleMailFolders folderName: ", mailFolderModel.name, ", folderType: ", String.valueOf(mailFolderModel.type), ", folderServerId: ", mailFolderModel.serverId}));
                            }
                        }
                    }
                    return list;
                }

                @Override
                public final ArrayList<String> getSubscribleCalendarFolders(String accountName) {
                    return new ArrayList<>(0);
                }

                @Override
                public final void updatePushWatchAlarm(long timeInterval) {
                    EasPushManager.getInstance().setPushWatchAlarm(timeInterval);
                }
            };
            pushListeners.put(accountName, listener);
        }
        return listener;
    }

    /**
     * The account name is passed through staticDataEncrypt before the bind RPC.
     * AccountBindCallback receives the result along with the name and listener.
     */
    final void bindMailAccount(String accountName, ApiEventListener listener) {
        RpcServiceFactory.getService(CMailIService.class)
                .bind(null, UserProfileObject.staticDataEncrypt(accountName), null, null, null, new AccountBindCallback(this, accountName, listener));
    }

    // timeInterval is given in seconds
    final void setPushWatchAlarm(long timeInterval) {
        // Cancels the earlier alarm so only one watch alarm is pending. A failure here is logged,
        // and the new alarm is still set.
        if (alarmIntent != null) {
            try {
                AlarmManager alarmManager = (AlarmManager) AppContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(alarmIntent);
            } catch (Exception e) {
                AppLog.exception("EasHelper", e);
            }
        }
        // Created only to log the current call stack; it is never thrown.
        Exception e = new Exception("call stack");
        AppLog.exception("setPushWatchAlarm timeInterval: ".concat(String.valueOf(timeInterval)), e);
        // Seconds are converted to ms, for example 60 gives now + 60,000 ms. The base is
        // wall-clock time because the alarm type is RTC_WAKEUP.
        long nextAlarmTime = System.currentTimeMillis() + timeInterval * 1000L;
        // The PendingIntent is built once, targeting EasPushBroadcastReceiver with watchAction.
        // FLAG_UPDATE_CURRENT refreshes its extras on rebuild, and FLAG_IMMUTABLE keeps other apps
        // from altering it.
        if (alarmIntent == null) {
            Intent intent = new Intent(AppContextProvider.getContext(), EasPushBroadcastReceiver.class);
            intent.setAction(watchAction);
            alarmIntent = PendingIntent.getBroadcast(AppContextProvider.getContext(), 18509, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarmManager = (AlarmManager) AppContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent;
        if (alarmManager != null) {
            // Picks the strongest exact alarm the API level offers: from Android M,
            // setExactAndAllowWhileIdle also fires in Doze; from KitKat, setExact; below that,
            // set, which is already exact on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pendingIntent);
            }
        }
        // This log runs even when no AlarmManager was found and nothing was scheduled.
        AppLog.info("EasHelper", "Next watch alarm time " + DateUtils.formatDateTime(AppContextProvider.getContext(), nextAlarmTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
    }

    /**
     * Answers the SDK's availability query with the same check the connectivity receiver falls
     * back to.
     */
    final class NetworkInterfaceImpl implements EasNetworkInterface {
        @Override
        public final boolean isNetworkAvailable() {
            return ActivityUtils.isNetworkAvailable(AppContextProvider.getContext());
        }
    }

    /**
     * An account counts as logged in only when its name is in MultiMailManager's current login
     * list.
     */
    final class AccountListenerImpl implements EasAccountListener {
        @Override
        public final boolean isAccountLogin(String accountName) {
            List<String> logInAccountList = MultiMailManager.getInstance().getLoginAccountNames();
            if (logInAccountList.isEmpty()) {
                return false;
            }
            return logInAccountList.contains(accountName);
        }
    }
}
