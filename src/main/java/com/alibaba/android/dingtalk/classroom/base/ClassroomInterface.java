package com.alibaba.android.dingtalk.classroom.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import unnamed.ClassroomCreateParams;
import unnamed.ClassroomJoinParams;
import unnamed.CreateClassParam;

/**
 * Module entry of online classrooms, registered as "module_classroom". This default has no
 * classroom: it is not enabled, builds no page intent, and creating, joining or opening a class
 * does nothing.
 */
@RegisterPlugin("module_classroom")
public class ClassroomInterface extends BasePlugin {

    public static ClassroomInterface getInstance() {
        return PluginManager.getInstance().getPlugin(ClassroomInterface.class);
    }

    public boolean isEnabled() {
        return false;
    }

    /** The classroom page of the running conference; null without a classroom. */
    public Intent buildClassroomIntent(Context context) {
        return null;
    }

    public void openClassroom(Context context) {
    }

    public void createClassroom(Context context, ClassroomCreateParams params) {
    }

    public void joinClassroom(Context context, ClassroomJoinParams params) {
    }

    public void createClass(Activity activity, CreateClassParam param) {
    }

    /** Whether the user is in a class now; never without a classroom. */
    public boolean isInClassroom() {
        return false;
    }
}
