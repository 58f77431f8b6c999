/*
 * Creates IConfMemberRender instances from an Android Context, one through createMemberRender and
 * one through createMemberFrameRender.
 */
package com.alibaba.android.mozisdk.conf.service;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfMemberRender;

/**
 * Creates member renders for the session.
 */
public interface RenderService extends ApiService {
    IConfMemberRender createMemberRender(Context context);

    IConfMemberRender createMemberFrameRender(Context context);
}
