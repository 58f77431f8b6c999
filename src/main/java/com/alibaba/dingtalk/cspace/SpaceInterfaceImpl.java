package com.alibaba.dingtalk.cspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.functions.dentrylist.SpaceFolderActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;
import com.alibaba.wukong.Callback;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenQueryParam;
import com.alibaba.dingtalk.fileservice.tasks.CdnDownloadInfo;

import unnamed.ActivityUtils;
import unnamed.DocOpenParams;
import unnamed.PreviewParams;
import unnamed.SpaceRpcClient;

/**
 * The space module: uploads into a group chat's shared folder, files as attachments, whether a
 * chat's document is there for the user to open, and a chat's file handed to the device's viewer.
 */
public class SpaceInterfaceImpl extends SpaceInterface {

    /** The signed-out user's uploads leave the queue, cancelled on the server. */
    @Override
    public void onLogout() {
        SpaceUploadManager.getInstance().deleteAll();
    }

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

    /**
     * Hands the chat's file to the device's viewer: a VIEW of its download address, which the space
     * server gives for a file it holds, with the type of its extension; a file it doesn't hold is told.
     */
    @Override
    public void openPreview(final Context context, Object params) {
        final SpaceDo file = ((PreviewParams) params).spaceDo;
        OssTokenQueryParam query = new OssTokenQueryParam();
        query.spaceId = file.spaceId;
        query.fileId = file.fileId;
        SpaceRpcClient.getInstance().refreshCdnInfo(query, new ApiEventListener<CdnDownloadInfo>() {
            @Override
            public void onDataReceived(CdnDownloadInfo info) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse(info.cdnPresignedUrl),
                        android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.fileType));
                try {
                    context.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    android.util.Log.w("SpaceInterfaceImpl", "no viewer for " + file.fileName);
                }
            }

            @Override
            public void onException(String code, String reason) {
                ActivityUtils.showToast(code, reason);
            }
        });
    }

    /** The stored file as an attachment; fails when the server has no such file. */
    @Override
    public void generateAliFileMsg(final String spaceId, final String fileId, final String fileName, final ApiEventListener listener) {
        SpaceRpcClient.getInstance().getService().info(spaceId, fileId, new Callback<CSpaceResultModel>() {
            @Override
            public void onSuccess(CSpaceResultModel result) {
                if (result == null || result.resultCode == null || result.resultCode != 0L || result.data == null) {
                    listener.onException(result == null ? "RESULT_NULL" : String.valueOf(result.resultCode),
                            result == null ? null : result.resultMsg);
                    return;
                }
                CSpaceDentryModel file = result.data.dentryModel.items.get(0);
                AliFileMsgDo msg = new AliFileMsgDo();
                msg.spaceId = spaceId;
                msg.fileId = fileId;
                msg.fileName = fileName != null ? fileName : file.name;
                msg.fileType = file.extension;
                msg.fileSize = file.size == null ? 0L : file.size;
                listener.onDataReceived(msg);
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            @Override
            public void onProgress(CSpaceResultModel data, int progress) {
            }
        });
    }

    /**
     * Asks the server for the document's file: the listener gets true when it is there (the caller
     * then opens the card), false when the server has none (404), and the error for any other answer.
     */
    @Override
    public void openDoc(Activity activity, Object params, final ApiEventListener listener) {
        DocOpenParams doc = (DocOpenParams) params;
        SpaceRpcClient.getInstance().getService().info(doc.spaceId, doc.fileId, new Callback<CSpaceResultModel>() {
            @Override
            public void onSuccess(CSpaceResultModel result) {
                if (result != null && result.resultCode != null && result.resultCode == 404L) {
                    listener.onDataReceived(false);
                } else if (result == null || result.resultCode == null || result.resultCode != 0L || result.data == null) {
                    listener.onException(result == null ? "RESULT_NULL" : String.valueOf(result.resultCode),
                            result == null ? null : result.resultMsg);
                } else {
                    listener.onDataReceived(true);
                }
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            @Override
            public void onProgress(CSpaceResultModel data, int progress) {
            }
        });
    }
}
