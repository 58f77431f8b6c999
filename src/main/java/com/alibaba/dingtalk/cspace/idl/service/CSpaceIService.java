package com.alibaba.dingtalk.cspace.idl.service;

import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorParam;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorResultModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenQueryParam;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenResponseModel;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoResultModel;
import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;
import com.alibaba.dingtalk.cspace.idl.model.spaceacl.CSpaceActionQueryResultModel;
import com.alibaba.wukong.Callback;

import java.util.List;

/** The cloud-space server's calls: dentries, links, permissions, uploads and download urls. */
public interface CSpaceIService {

    /** Dentries whose name holds keyword, a page of pageSize from loadMoreId (null: the first). */
    void searchV2(String keyword, String categoryType, Integer searchType, Long orgId, String spaceId, String folderId,
                  String loadMoreId, Integer pageSize, Callback<CSpaceResultModel> callback);

    /** The dentries of a folder (null: the space's root), a page of pageSize from loadMoreId. */
    void listDentries(String spaceId, String folderId, String loadMoreId, Integer pageSize, Callback<CSpaceResultModel> callback);

    /** One dentry, with the actions allowed on it. */
    void info(String spaceId, String dentryId, Callback<CSpaceResultModel> callback);

    /** The dentry a share short link leads to. */
    void infoAclShare(String shortLink, Callback<CSpaceResultModel> callback);

    void getLinkShareAcl(String spaceId, String folderId, Callback<CSpaceLinkShareAclResultModel> callback);

    /** Puts a link to a dentry into another folder; answers the new link dentry. */
    void createDentryLink(String targetSpaceId, String targetFolderId, String sourceSpaceId, String sourceDentryId,
                          Callback<CSpaceResultModel> callback);

    void getActions(String spaceId, String dentryId, List<String> members, Callback<CSpaceActionQueryResultModel> callback);

    /** Opens an upload of a file into a folder path; answers the upload id its parts go under. */
    void getUploadInfo(UploadInfoModelV2 uploadInfo, Callback<UploadInfoResultModel> callback);

    /** Adds the next part of an open upload; answers the bytes received so far. */
    void uploadPart(String uploadId, byte[] part, Callback<Long> callback);

    /** Ends an upload: the file becomes a dentry of its folder, which is answered. */
    void commitUpload(String uploadId, Callback<CSpaceResultModel> callback);

    /** Drops an open upload and what it received. */
    void cancelUpload(String uploadId, Callback<Boolean> callback);

    /** Fresh presigned download urls of a file. */
    void queryOssToken(OssTokenQueryParam param, Callback<OssTokenResponseModel> callback);

    void monitor(CSpaceMonitorParam param, Callback<CSpaceMonitorResultModel> callback);
}
