package com.alibaba.android.dingtalkim.chatcontext.ui;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugin.host.IOneBoxHost;

/**
 * A menu pinned above a chat's messages: its view is looked up in the chat by id; it is updated
 * with the chat's context and ends with the chat's lifecycle.
 */
public abstract class BaseTopMenuManager implements LifecycleObserver {
    protected final IChatMsgHost chatMsgHost;
    protected final IOneBoxHost oneBoxHost;

    protected BaseTopMenuManager(IChatMsgHost host, IOneBoxHost bizHost) {
        this.chatMsgHost = host;
        this.oneBoxHost = bizHost;
    }

    public abstract void update(Object contextObj);

    public abstract void hide();

    public void collapse() {
    }

    /** Whether the menu shows. */
    public boolean isExpanded() {
        View view = findMenuView();
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public abstract int getMenuViewId();

    protected View findMenuView() {
        Activity activity = chatMsgHost.getActivity();
        return activity == null ? null : activity.findViewById(getMenuViewId());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
    }
}
