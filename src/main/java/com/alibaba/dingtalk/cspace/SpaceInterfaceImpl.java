package com.alibaba.dingtalk.cspace;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.functions.dentrylist.SpaceFolderActivity;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;

import unnamed.ActivityUtils;
import unnamed.SpaceRpcClient;

/** The space module: uploads into a group chat's shared folder. */
public class SpaceInterfaceImpl extends SpaceInterface {

    /** Opens the group's shared folder and lets the user pick a file to upload into it. */
    @Override
    public void uploadSpaceFile(final Activity activity, Conversation conversation) {
        if (activity == null || conversation == null) {
            return;
        }
        SpaceRpcClient.getInstance().infoCoFolder(conversation.conversationId(), new ApiEventListener<CSpaceDentryModel>() {
            @Override
            public void onDataReceived(CSpaceDentryModel folder) {
                activity.startActivity(new Intent(activity, SpaceFolderActivity.class)
                        .putExtra(SpaceFolderActivity.EXTRA_SPACE_ID, String.valueOf(folder.spaceId))
                        .putExtra(SpaceFolderActivity.EXTRA_FOLDER_ID, folder.dentryId)
                        .putExtra(SpaceFolderActivity.EXTRA_FOLDER_PATH, "/" + folder.name)
                        .putExtra(SpaceFolderActivity.EXTRA_PICK, true));
            }

            @Override
            public void onException(String code, String reason) {
                ActivityUtils.showToast(code, reason);
            }
        });
    }
}
