package com.alibaba.android.teleconf.saascore.lightapp;

import android.content.Context;

/**
 * Opens a light-app page from the conference (registered by the app).
 */
public interface ILightApp {
    void navToPage(Context context, String url);
}
