/*
 * Connects the app to a watch channel. Incoming watch responses are posted as message 1 to the
 * `WatchHandlerHolder` handler, and outgoing text is wrapped and posted as message 0 to the
 * `WatchMessageSender` handler. `init` checks the context, a remote config switch and a stored
 * user permission, then creates the single instance. Its constructor registers the IM message
 * listener and the float-window listener, and installs `watchListener` on the sender. `unregister`
 * removes these hooks but keeps the instance, so `reinit` can register them again on the same
 * object.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.calendar.popup.OnCalendarFloatWindowChangeListener;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.dingtalk.dingtalkwatchsdk.msghandler.DtWatchMsgListener;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageService;

public class WatchSdkManager {
    static final String TAG = WatchSdkManager.class.getSimpleName();
    /**
     * Created by `init` and never cleared by `unregister`, so a later `reinit` reuses the same
     * object.
     */
    static WatchSdkManager instance;

    /**
     * Empty responses are ignored, and non-empty ones go to the handler thread as message 1. Any
     * exception is logged and not rethrown into the caller.
     */
    DtWatchMsgListener watchListener = new DtWatchMsgListener() {
        @Override
        public void dtWatchMsgRespone(String msg) {
            try {
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                Message message = WatchHandlerHolder.getInstance().handler.obtainMessage(1);
                message.obj = msg;
                WatchHandlerHolder.getInstance().handler.sendMessage(message);
            } catch (Exception e) {
                WatchLogger.log(TAG, "dtWatchMsgRespone exception: " + e.toString());
            }
        }

        @Override
        public void dtWatchMsgNotify(String s) {
            Logger.log("[WatchSdk]", TAG, "dtWatchMsgNotify: recv " + s);
        }
    };

    public static boolean init(Context context) {
        if (context == null) {
            WatchLogger.log(TAG, "init err ,context is null");
            return false;
        }
        // The gates are checked in order: context, then the remote switch, then the stored
        // permission. Any failure returns false without creating the instance.
        if (!GaeaConfigInterface.b().a(GaeaConfigKey.ENABLE_INIT_WATCH_SERVICE, false)) {
            Logger.log("[WatchSdk]", TAG, "watch function blocked");
            return false;
        }
        if (!WatchPreferences.getBoolean(context, "allow_watch_info_transfer", false)) {
            Logger.log("[WatchSdk]", TAG, "DtWatchImpl: transfer info to watch not allowed");
            return false;
        }
        if (instance == null) {
            synchronized (WatchSdkManager.class) {
                instance = new WatchSdkManager(context);
            }
        }
        return true;
    }

    public static void unregister() {
        // Does nothing before `init` has succeeded. Otherwise it removes the IM listener, removes
        // the float-window listener when one exists, and detaches the sender's listener.
        if (instance != null) {
            WatchImManager imManager = WatchImManager.getInstance();
            Logger.log("[WatchSdk]", WatchImManager.TAG, "unregisterImListener");
            IMEngine.getIMService(MessageService.class).removeMessageListener(imManager.messageListener);
            WatchFloatManager floatManager = WatchFloatManager.getInstance();
            CalendarFloatWindowManager floatWindowManager = CalendarFloatWindowManager.Companion.getInstance();
            OnCalendarFloatWindowChangeListener listener = floatManager.floatWindowChangeListener;
            if (listener != null) {
                floatWindowManager.listeners.remove(listener);
            }
            WatchMessageSender.getInstance().watchMsgListener = null;
        }
    }

    /**
     * Only the remote switch is checked here. An existing instance simply re-registers its
     * listeners, while a missing one goes through the full `init` gates, including the stored
     * permission.
     */
    public static void reinit(Context context) {
        if (!GaeaConfigInterface.b().a(GaeaConfigKey.ENABLE_INIT_WATCH_SERVICE, false)) {
            Logger.log("[WatchSdk]", TAG, "reinit watch function blocked");
            return;
        }
        if (instance != null) {
            instance.initWatchListener(context);
        } else {
            init(context);
        }
    }

    private void initWatchListener(Context context) {
        if (context == null) {
            WatchLogger.log(TAG, "initWatchListener params err ,context is null");
            return;
        }
        Logger.log("[WatchSdk]", TAG, "DtWatchImpl: initWatchListener env ");
        registerImListener(context);
        WatchFloatManager.getInstance().register();
        WatchMessageSender.getInstance().watchMsgListener = this.watchListener;
    }

    private WatchSdkManager(Context context) {
        if (context == null) {
            WatchLogger.log(TAG, "DtWatchImpl params err ,context is null");
        } else {
            initWatchListener(context);
        }
    }

    /**
     * Empty text is dropped. Otherwise it is wrapped in a `WatchMessage` and posted as message 0,
     * and it is silently dropped when the sender has no handler.
     */
    public static void sendWatchMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            WatchLogger.log(TAG, "snd watch msg is null");
            return;
        }
        try {
            WatchMessageSender sender = WatchMessageSender.getInstance();
            if (TextUtils.isEmpty(msg)) {
                WatchSdkLogger.log(WatchMessageSender.TAG, "dtWatchMsgSender content null");
                return;
            }
            WatchMessage watchMessage = new WatchMessage(msg);
            if (sender.handler != null) {
                sender.handler.sendMessage(sender.handler.obtainMessage(0, watchMessage));
            }
        } catch (Exception e) {
            WatchLogger.log(TAG, "snd msg to watch err,info = " + e.toString());
        }
    }

    private static void registerImListener(Context context) {
        if (context == null) {
            WatchLogger.log(TAG, "registerIMListener context is null");
            return;
        }
        // The IM manager is obtained with the context here, which differs from the context-free
        // `getInstance()` used in `unregister`.
        WatchImManager.getInstance(context).register();
    }
}
