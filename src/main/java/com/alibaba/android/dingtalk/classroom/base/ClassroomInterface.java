package com.alibaba.android.dingtalk.classroom.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.tele.mozi.activity.ClassRoomMainActivity;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import unnamed.ClassroomCreateParams;
import unnamed.ClassroomJoinParams;
import unnamed.ClassroomUtils;
import unnamed.ConfStateChecker;
import unnamed.CreateClassParam;

/**
 * Module entry of online classrooms, registered as "module_classroom": a meeting whose extInfo
 * names the classroom scene is created, joined and shown on the classroom page
 * (ClassRoomMainActivity).
 */
@RegisterPlugin("module_classroom")
public class ClassroomInterface extends BasePlugin {

    public static ClassroomInterface getInstance() {
        return PluginManager.getInstance().getPlugin(ClassroomInterface.class);
    }

    /** The classroom takes meeting launches, unless a meeting of another kind goes on: that one keeps its own page. */
    public boolean isEnabled() {
        return !ConfStateChecker.isBusy(ConfEngine.getInstance().getCurrentSession()) || isInClassroom();
    }

    /** The classroom page of the running conference. */
    public Intent buildClassroomIntent(Context context) {
        return new Intent(context, ClassRoomMainActivity.class);
    }

    public void openClassroom(Context context) {
        ClassRoomMainActivity.start(context, null);
    }

    public void createClassroom(Context context, ClassroomCreateParams params) {
        CreateConfIntent intent = new CreateConfIntent();
        intent.fromCid = params.fromCid;
        intent.calleeList = params.calleeList;
        intent.extInfo = params.extInfo;
        intent.confTitle = params.confTitle;
        intent.confPreset = params.confPreset;
        intent.room = params.room;
        intent.mediaId = params.mediaId;
        intent.mediaFileType = params.mediaFileType;
        ClassRoomMainActivity.createConf(context, intent);
    }

    public void joinClassroom(Context context, ClassroomJoinParams params) {
        JoinConfIntent intent = new JoinConfIntent();
        intent.confId = params.confId;
        intent.callerId = params.callerId;
        intent.activeConfMembers = params.activeConfMembers;
        intent.extInfo = params.extInfo;
        intent.confTitle = params.confTitle;
        intent.closeMic = params.closeMic;
        intent.closeCamera = params.closeCamera;
        intent.needPreJoin = params.needPreJoin;
        ClassRoomMainActivity.joinConf(context, intent);
    }

    public void createClass(Activity activity, CreateClassParam param) {
        CreateConfIntent intent = new CreateConfIntent();
        intent.fromCid = param.conversationId;
        intent.confPreset = param.preset;
        intent.confTitle = param.title;
        if (param.calleeUids != null) {
            intent.calleeList = param.calleeUids;
        }
        intent.extInfo = param.extInfo;
        ClassRoomMainActivity.createConf(activity, intent);
    }

    /** Whether the user is in a class now: the running meeting names the classroom scene. */
    public boolean isInClassroom() {
        IConfSession session = ConfEngine.getInstance().getCurrentSession();
        return ConfStateChecker.isBusy(session) && ClassroomUtils.isClassroom(session.getConfInfo().getExtInfo());
    }
}
