package com.alibaba.android.moziapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A page that lives like a fragment without a fragment manager: the pager that holds it creates,
 * resumes, pauses and destroys it, and it inflates its view with its host activity.
 */
public abstract class FragmentDelegate implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private Activity hostActivity;
    private boolean active;
    /** The page's view, made by the first create(). */
    public View view;

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public Context getContext() {
        return hostActivity;
    }

    /** Creates the page and its view once; a page created before keeps its view. */
    public final void create() {
        if (view != null) {
            return;
        }
        onCreate(null);
        view = createView(LayoutInflater.from(getContext()), null);
        onViewCreated(view, null);
    }

    public final void resume() {
        if (view == null || active) {
            return;
        }
        active = true;
        onResume();
    }

    public final void pause() {
        if (!active) {
            return;
        }
        active = false;
        onPause();
    }

    public final void destroy() {
        pause();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            onDestroy();
        }
    }

    /** True between resume and pause. */
    public boolean isActive() {
        return active;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public void onCreate(Bundle savedInstanceState) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
