package com.alibaba.android.dingtalkim.session.header;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import unnamed.SessionHeaderManager;

/** The conversation list that shows the session header plugins. */
public interface SessionHeaderHost {

    Activity getActivity();

    Fragment getFragment();

    SessionHeaderManager getSessionHeaderManager();

    /** Whether the list is the home conversation list. */
    boolean isHomeSession();
}
