/*
 * Gives a subclass empty ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY callbacks from the owner it
 * observes. A subclass overrides only the events it needs, and the annotations let the lifecycle
 * library call each one for its event.
 */
package com.alibaba.android.dingtalkim.chat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/** An observer of its owner's lifecycle that hears only what it overrides. */
public abstract class BaseLifecycleObserverWrapper implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
    }
}
