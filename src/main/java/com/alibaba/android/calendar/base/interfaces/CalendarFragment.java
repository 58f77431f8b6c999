package com.alibaba.android.calendar.base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

/**
 * Base of the calendar's pages inside a host activity: the page's root view, the new intents the
 * host hands on, and the day the page shows.
 */
public abstract class CalendarFragment extends DingtalkBaseFragment {
    protected View rootView;

    /** Whether the page is gone: removed, detached, or its activity finishing. */
    public boolean isFragmentDestroyed() {
        Activity activity = getActivity();
        return isRemoving() || isDetached() || activity == null || activity.isFinishing();
    }

    /** An intent the host activity received while the page was shown. */
    public void onNewIntent(Intent intent) {
    }

    /** The day the page shows, in millis. */
    public abstract long getSelectedTimeMillis();
}
