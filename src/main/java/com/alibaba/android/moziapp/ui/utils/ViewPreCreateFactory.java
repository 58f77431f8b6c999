/*
 * Holds views created ahead of time on a background thread so acquireView can hand one out without
 * creating it on demand. Items sit in viewCache by id; acquireView takes a view from item 1000
 * and, when that item wants more, posts a message with that id to a handler on a shared
 * HandlerThread, whose handleMessage calls the item's create. Before the first creation, the
 * worker thread's Looper thread-local is set to the main Looper by reflection, and creation is
 * skipped for good if that fails.
 */
package com.alibaba.android.moziapp.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.alibaba.android.mozisdk.utils.DDLog;

import java.lang.reflect.Field;

import unnamed.PreCreateItem;

public class ViewPreCreateFactory {
    public Handler handler;
    public Object cacheLock = new Object();
    /**
     * Read under cacheLock through getHolder.
     */
    public SparseArray<PreCreateItem> viewCache = new SparseArray<>();
    /**
     * Static, so the reflective swap is tried once per process, on the first message any instance
     * handles; a failure stops creation in every instance.
     */
    private static boolean looperReplaceAttempted;
    private static boolean looperReplaced;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Volatile so the unlocked null test in checkEnabled sees the Looper set inside the class
     * lock.
     */
    private static volatile Looper workerLooper;
    private static HandlerThread workerThread;
    private Object initLock = new Object();
    private boolean initialized = false;
    private boolean enabled = true;

    public ViewPreCreateFactory(Context context) {
        this.context = context;
    }

    // 通过反射把当前线程的Looper设置为主线程Looper
    private static boolean forceMainLooper() {
        try {
            Field field = Looper.class.getDeclaredField("sThreadLocal");
            if (field == null) {
                DDLog.log("ViewFactory", "reflect sThreadLocal field == null");
            } else {
                field.setAccessible(true);
                Object vTls = field.get(null);
                if (vTls instanceof ThreadLocal) {
                    ThreadLocal tl = (ThreadLocal) vTls;
                    tl.set(Looper.getMainLooper());
                    return true;
                } else {
                    DDLog.log("ViewFactory", "reflect sThreadLocal == null");
                }

            }
        } catch (Throwable e) {
            DDLog.logError("ViewFactory", e);
            return false;
        }
        return false;
    }

    public final void initHandler() {
        if (!checkEnabled()) {
            return;
        }
        // The unlocked test skips the lock once the handler exists; the second test inside the
        // lock keeps two callers from both building one.
        if (handler != null) {
            return;
        }
        synchronized ((initLock)) {
            if (handler != null) {
                return;
            }
            inflater = LayoutInflater.from(context).cloneInContext(context);
            handler = new Handler(workerLooper) {
                @Override
                public final void handleMessage(Message msg) {
                    if (!checkEnabled()) {
                        return;
                    }
                    if (!looperReplaceAttempted) {
                        looperReplaceAttempted = true;
                        looperReplaced = forceMainLooper();
                        new StringBuilder("changeLooperSuccess:").append(looperReplaced);
                    }
                    if (!looperReplaced) {
                        return;
                    }
                    PreCreateItem holder = getHolder(msg.what);
                    if (holder != null) {
                        holder.create(context);
                    }
                }
            };
        }
    }

    public final PreCreateItem getHolder(int id) {
        synchronized ((cacheLock)) {
            return viewCache.get(id);
        }
    }

    public final Object acquireView() {
        if (!checkEnabled()) {
            return null;
        }
        Object view = null;
        PreCreateItem holder = getHolder(1000);
        if (holder != null) {
            view = holder.takeView();
            int autoFillDelay = holder.getCreateDelay();
            // A negative delay turns refilling off; otherwise a refill message for id 1000 goes
            // out after that many milliseconds, creating the handler first if needed.
            if (autoFillDelay >= 0 && holder.needCreate()) {
                initHandler();
                handler.sendEmptyMessageDelayed(1000, autoFillDelay);
            }
        }
        DDLog.log("ViewFactory", "getView:1000 isNull:" + (view == null));
        return view;

    }

    public final boolean checkEnabled() {

        // acquireView, initHandler and handleMessage call this first, so the shared worker thread
        // starts on first use.
        if (!initialized) {
            enabled = true;
            initialized = true;
        }

        if (enabled && workerLooper == null) {
            synchronized (ViewPreCreateFactory.class) {
                // Checking workerThread inside the class lock starts the thread only once per
                // process; getLooper waits until the new thread's Looper is ready.
                if (workerThread == null) {
                    workerThread = new HandlerThread("ViewFactory");
                    workerThread.start();
                    workerLooper = workerThread.getLooper();
                }
            }
        }
        return enabled;
    }
}
