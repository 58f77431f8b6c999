/*
 * Stands in for a LinkedList of Runnable work items. It forwards add, clear and clone to the
 * wrapped list under one static lock, while its own inherited storage stays empty. Calls made on
 * the main thread are handled differently. There, clear is deferred to a message on the shared
 * main handler, and clone returns an empty list. So clear and clone on the main thread never wait
 * on the lock.
 */
package com.alibaba.android.rimet.spanropt;

import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

import unnamed.MainThreadHandlerHolder;

public class LinkedListProxyForWorks<E> extends LinkedList<E> {
    /**
     * The lock is static, so it is shared by every proxy instance, not only the one that owns this
     * list.
     */
    private static final Object LOCK = new Object();

    private LinkedList<Runnable> mRealList;

    public LinkedListProxyForWorks(LinkedList<Runnable> origin) {
        this.mRealList = origin;
    }

    @Override
    public void clear() {
        if (android.os.Looper.getMainLooper() == android.os.Looper.myLooper()) {
            // The hasMessages(1) check stops a second clear from being queued while one is still
            // pending. If the handler is null, the main-thread clear does nothing.
            if (MainThreadHandlerHolder.handler != null && !MainThreadHandlerHolder.handler.hasMessages(1)) {
                Message msg = Message.obtain(MainThreadHandlerHolder.handler);
                msg.what = 1;
                MainThreadHandlerHolder.handler.post(new MainThreadHandlerHolder.ClearMessageRunnable(msg));
            }
        } else {
            synchronized (LOCK) {
                mRealList.clear();
            }
        }
    }

    @Override
    public Object clone() {
        super.clone();
        if (android.os.Looper.getMainLooper() == android.os.Looper.myLooper()) {
            // Main-thread callers get an empty snapshot instead of the real contents.
            return new LinkedList<Runnable>();
        } else {
            synchronized (LOCK) {
                return new LinkedList<Runnable>(mRealList);
            }
        }
    }

    @Override
    public boolean add(E object) {
        synchronized (LOCK) {
            // Because of this cast, an element that is not a Runnable throws ClassCastException
            // instead of being stored.
            return mRealList.add((Runnable) object);
        }
    }
}
