package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extension point for a header shown above the session list. The list hands each header its
 * {@link Host}, creates it, asks for its view (null: nothing to show), refreshes it and destroys
 * it with the list. A header asks its host to add or remove it as its content comes and goes.
 */
public abstract class EpSessionHeader {

    /** The session list that shows the header. */
    public interface Host {
        Activity getActivity();

        void removeHeader();

        void addHeader();
    }

    public abstract void setHost(Host host);

    public abstract void onCreate();

    public abstract View createView(Activity activity, ViewGroup parent);

    public abstract void onDestroy();

    public abstract void refreshView();

    /** Where the header goes among the others; null leaves it where the list puts it. */
    public Integer getSortIndex() {
        return null;
    }
}
