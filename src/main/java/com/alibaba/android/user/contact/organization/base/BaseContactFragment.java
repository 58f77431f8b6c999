package com.alibaba.android.user.contact.organization.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

/**
 * Base of the contact list pages: the arguments, the host, the inflated view, and paging when the
 * list is scrolled to its end (while scrollEnabled; a page asked for turns it off until the load
 * says whether more follow).
 */
public abstract class BaseContactFragment extends DingtalkBaseFragment {

    /** The arguments, never null once onCreate has run. */
    protected Bundle argumentBundle;
    protected View contentView;
    protected Activity hostActivity;
    protected boolean scrollEnabled;
    private boolean destroyed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argumentBundle = fragmentArgs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public boolean isFragmentDestroyed() {
        return destroyed || getActivity() == null;
    }

    /** A full load starts: no paging until it ends. */
    protected void onLoadStarted() {
        scrollEnabled = false;
    }

    /** Calls onScrollToBottom once the list rests at its last row while paging is on. */
    public abstract class ScrollListener implements AbsListView.OnScrollListener {
        private boolean atBottom;

        public abstract void onScrollToBottom(AbsListView view, int scrollState);

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE && atBottom && scrollEnabled) {
                scrollEnabled = false;
                onScrollToBottom(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        }
    }
}
