/*
 * Answers each bind request for the mail list widget with a new row factory built from the
 * application context and the request's intent.
 */
package com.alibaba.alimei.appwidget.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.MailListRemoteViewsFactory;

/** Gives the mail list widget its rows. */
public class MailListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MailListRemoteViewsFactory(getApplicationContext(), intent);
    }
}
