// Stand-in for the cloud-space server and its shared-folder server, client and server together: it
// keeps the dentries (files, folders and links), uploads, link permissions and monitor events it is
// sent in memory and answers from them. Spaces are made by the first file put into them.
package com.alibaba.dingtalk.cspace.idl.service;

import android.text.TextUtils;

import com.alibaba.dingtalk.cspace.idl.model.CSpaceDataModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryListModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorParam;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorResultModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.idl.model.CdnPresignedUrlModel;
import com.alibaba.dingtalk.cspace.idl.model.DpCoFolderCreateResultModel;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenQueryParam;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenResponseModel;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoResultModel;
import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;
import com.alibaba.dingtalk.cspace.idl.model.spaceacl.CSpaceActionQueryResultModel;
import com.alibaba.wukong.Callback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class InMemoryCSpaceService implements CSpaceIService, DpCoFolderIService {

    /** How long a presigned download url stays valid, in seconds. */
    static final int URL_LIFETIME_SECONDS = 3600;
    static final String SHORT_LINK_PREFIX = "https://space.example/s/";
    private static final List<String> FILE_ACTIONS = Arrays.asList("download", "share", "sendAdr", "permitSet", "delete");
    private static final List<String> FOLDER_ACTIONS = Arrays.asList("share", "permitSet", "delete");

    private static final class Dentry {
        final CSpaceDentryModel model;
        byte[] content;
        String linkShareScope = "none";

        Dentry(CSpaceDentryModel model) {
            this.model = model;
        }
    }

    private static final class Upload {
        final UploadInfoModelV2 info;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        Upload(UploadInfoModelV2 info) {
            this.info = info;
        }
    }

    private final Map<String, Dentry> dentries = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, String> coFolders = new HashMap<>();
    private final List<CSpaceMonitorParam> monitorEvents = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1);

    @Override
    public synchronized void searchV2(String keyword, String categoryType, Integer searchType, Long orgId, String spaceId,
                                      String folderId, String loadMoreId, Integer pageSize, Callback<CSpaceResultModel> callback) {
        List<CSpaceDentryModel> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        for (Dentry dentry : dentries.values()) {
            CSpaceDentryModel m = dentry.model;
            if (m.name != null && m.name.toLowerCase(Locale.ROOT).contains(key)
                    && (spaceId == null || spaceId.equals(String.valueOf(m.spaceId)))) {
                found.add(m);
            }
        }
        callback.onSuccess(page(found, loadMoreId, pageSize));
    }

    @Override
    public synchronized void listDentries(String spaceId, String folderId, String loadMoreId, Integer pageSize,
                                          Callback<CSpaceResultModel> callback) {
        List<CSpaceDentryModel> found = new ArrayList<>();
        for (Dentry dentry : dentries.values()) {
            if (String.valueOf(dentry.model.spaceId).equals(spaceId) && TextUtils.equals(dentry.model.parentId, folderId)) {
                found.add(dentry.model);
            }
        }
        callback.onSuccess(page(found, loadMoreId, pageSize));
    }

    @Override
    public synchronized void info(String spaceId, String dentryId, Callback<CSpaceResultModel> callback) {
        Dentry dentry = dentries.get(dentryId);
        if (dentry == null || !String.valueOf(dentry.model.spaceId).equals(spaceId)) {
            callback.onSuccess(result(404L, "dentry not found", null));
            return;
        }
        callback.onSuccess(result(0L, null, Collections.singletonList(dentry.model)));
    }

    @Override
    public synchronized void infoAclShare(String shortLink, Callback<CSpaceResultModel> callback) {
        Dentry dentry = shortLink != null && shortLink.startsWith(SHORT_LINK_PREFIX)
                ? dentries.get(shortLink.substring(SHORT_LINK_PREFIX.length())) : null;
        callback.onSuccess(dentry == null ? result(404L, "link not found", null)
                : result(0L, null, Collections.singletonList(dentry.model)));
    }

    @Override
    public synchronized void getLinkShareAcl(String spaceId, String folderId, Callback<CSpaceLinkShareAclResultModel> callback) {
        CSpaceLinkShareAclResultModel result = new CSpaceLinkShareAclResultModel();
        Dentry folder = dentries.get(folderId);
        if (folder == null || !"folder".equals(folder.model.type) || !String.valueOf(folder.model.spaceId).equals(spaceId)) {
            result.resultCode = 404L;
            result.resultMsg = "folder not found";
        } else {
            result.resultCode = 0L;
            result.linkShareScope = folder.linkShareScope;
        }
        callback.onSuccess(result);
    }

    @Override
    public synchronized void createDentryLink(String targetSpaceId, String targetFolderId, String sourceSpaceId,
                                              String sourceDentryId, Callback<CSpaceResultModel> callback) {
        Dentry source = dentries.get(sourceDentryId);
        if (source == null || !String.valueOf(source.model.spaceId).equals(sourceSpaceId)) {
            callback.onSuccess(result(404L, "source not found", null));
            return;
        }
        CSpaceDentryModel link = newModel(targetSpaceId, targetFolderId, source.model.type, source.model.name, source.model.size);
        link.extension = source.model.extension;
        link.encrypt = source.model.encrypt;
        Dentry stored = new Dentry(link);
        stored.content = source.content;
        dentries.put(link.dentryId, stored);
        callback.onSuccess(result(0L, null, Collections.singletonList(link)));
    }

    @Override
    public synchronized void getActions(String spaceId, String dentryId, List<String> members,
                                        Callback<CSpaceActionQueryResultModel> callback) {
        CSpaceActionQueryResultModel result = new CSpaceActionQueryResultModel();
        Dentry dentry = dentries.get(dentryId);
        if (dentry == null || !String.valueOf(dentry.model.spaceId).equals(spaceId)) {
            result.resultCode = 404L;
            result.resultMsg = "dentry not found";
        } else {
            result.resultCode = 0L;
            result.dentryActions = dentry.model.menuActions;
        }
        callback.onSuccess(result);
    }

    @Override
    public synchronized void getUploadInfo(UploadInfoModelV2 uploadInfo, Callback<UploadInfoResultModel> callback) {
        UploadInfoResultModel result = new UploadInfoResultModel();
        long size = parseLong(uploadInfo == null ? null : uploadInfo.fileSize);
        if (uploadInfo == null || TextUtils.isEmpty(uploadInfo.name) || parseLong(uploadInfo.spaceId) < 0 || size < 0) {
            result.success = false;
            result.errorCode = "400";
            result.errorMessage = "invalid upload";
        } else {
            result.success = true;
            result.uploadId = "u" + ids.getAndIncrement();
            uploads.put(result.uploadId, new Upload(uploadInfo));
        }
        callback.onSuccess(result);
    }

    @Override
    public synchronized void uploadPart(String uploadId, byte[] part, Callback<Long> callback) {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            callback.onException("404", "upload not found");
            return;
        }
        if (upload.received.size() + part.length > parseLong(upload.info.fileSize)) {
            callback.onException("413", "more bytes than the announced size");
            return;
        }
        upload.received.write(part, 0, part.length);
        callback.onSuccess((long) upload.received.size());
    }

    @Override
    public synchronized void commitUpload(String uploadId, Callback<CSpaceResultModel> callback) {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            callback.onSuccess(result(404L, "upload not found", null));
            return;
        }
        if (upload.received.size() != parseLong(upload.info.fileSize)) {
            callback.onSuccess(result(409L, "upload incomplete", null));
            return;
        }
        uploads.remove(uploadId);
        String name = upload.info.name;
        CSpaceDentryModel file = newModel(upload.info.spaceId, folderOfPath(upload.info.spaceId, upload.info.path),
                "file", name, (long) upload.received.size());
        int dot = name.lastIndexOf('.');
        file.extension = dot >= 0 ? name.substring(dot + 1) : "";
        Dentry stored = new Dentry(file);
        stored.content = upload.received.toByteArray();
        dentries.put(file.dentryId, stored);
        callback.onSuccess(result(0L, null, Collections.singletonList(file)));
    }

    @Override
    public synchronized void cancelUpload(String uploadId, Callback<Boolean> callback) {
        boolean removed = uploads.remove(uploadId) != null;
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    @Override
    public synchronized void queryOssToken(OssTokenQueryParam param, Callback<OssTokenResponseModel> callback) {
        OssTokenResponseModel response = new OssTokenResponseModel();
        Dentry file = param == null ? null : dentries.get(param.fileId);
        if (file == null || !"file".equals(file.model.type)) {
            response.success = false;
            response.errorCode = "404";
            response.errorMessage = "file not found";
        } else {
            response.success = true;
            CdnPresignedUrlModel urls = new CdnPresignedUrlModel();
            String path = file.model.spaceId + "/" + file.model.dentryId;
            urls.cdnPresignedUrl = "https://cdn.space.example/" + path;
            urls.ossPresignedUrl = "https://oss.space.example/" + path;
            urls.presignedUrlExpiration = URL_LIFETIME_SECONDS;
            response.cdnPresignedUrlModel = urls;
        }
        callback.onSuccess(response);
    }

    @Override
    public synchronized void monitor(CSpaceMonitorParam param, Callback<CSpaceMonitorResultModel> callback) {
        CSpaceMonitorResultModel result = new CSpaceMonitorResultModel();
        if (param == null || TextUtils.isEmpty(param.scene)) {
            result.success = false;
            result.errorCode = "400";
            result.errorMessage = "no scene";
        } else {
            monitorEvents.add(param);
            result.success = true;
        }
        callback.onSuccess(result);
    }

    @Override
    public synchronized void infoCoFolder(String conversationId, Callback<DpCoFolderCreateResultModel> callback) {
        DpCoFolderCreateResultModel result = new DpCoFolderCreateResultModel();
        if (TextUtils.isEmpty(conversationId)) {
            result.success = false;
            result.errorCode = "400";
            result.errorMessage = "no conversation";
            callback.onSuccess(result);
            return;
        }
        String folderId = coFolders.get(conversationId);
        if (folderId == null) {
            // a group's space is numbered after its conversation
            CSpaceDentryModel folder = newModel(String.valueOf(Math.abs((long) conversationId.hashCode())), null, "folder",
                    conversationId, 0L);
            dentries.put(folder.dentryId, new Dentry(folder));
            folderId = folder.dentryId;
            coFolders.put(conversationId, folderId);
        }
        result.success = true;
        result.value = dentries.get(folderId).model;
        callback.onSuccess(result);
    }

    /** The content of a stored file; null for none. */
    public synchronized byte[] getContent(String dentryId) {
        Dentry dentry = dentries.get(dentryId);
        return dentry == null ? null : dentry.content;
    }

    /** The monitor events received so far. */
    public synchronized List<CSpaceMonitorParam> getMonitorEvents() {
        return new ArrayList<>(monitorEvents);
    }

    private CSpaceDentryModel newModel(String spaceId, String parentId, String type, String name, Long size) {
        CSpaceDentryModel m = new CSpaceDentryModel();
        m.spaceId = parseLong(spaceId);
        m.dentryId = String.valueOf(ids.getAndIncrement());
        m.parentId = parentId;
        m.type = type;
        m.name = name;
        m.size = size;
        m.modifiedTime = System.currentTimeMillis();
        m.encrypt = false;
        m.menuActions = "folder".equals(type) ? FOLDER_ACTIONS : FILE_ACTIONS;
        return m;
    }

    /** The folder a path ("/", "/a/b") names in a space; missing folders are made. */
    private String folderOfPath(String spaceId, String path) {
        String parent = null;
        if (path == null) {
            return null;
        }
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            String found = null;
            for (Dentry dentry : dentries.values()) {
                CSpaceDentryModel m = dentry.model;
                if ("folder".equals(m.type) && name.equals(m.name) && TextUtils.equals(m.parentId, parent)
                        && String.valueOf(m.spaceId).equals(spaceId)) {
                    found = m.dentryId;
                    break;
                }
            }
            if (found == null) {
                CSpaceDentryModel folder = newModel(spaceId, parent, "folder", name, 0L);
                dentries.put(folder.dentryId, new Dentry(folder));
                found = folder.dentryId;
            }
            parent = found;
        }
        return parent;
    }

    private static CSpaceResultModel page(List<CSpaceDentryModel> all, String loadMoreId, Integer pageSize) {
        int from = (int) Math.max(0, parseLong(loadMoreId));
        int size = pageSize == null || pageSize <= 0 ? all.size() : pageSize;
        int to = Math.min(all.size(), from + size);
        CSpaceResultModel result = result(0L, null, from < to ? all.subList(from, to) : new ArrayList<CSpaceDentryModel>());
        result.data.dentryModel.loadMoreId = to < all.size() ? String.valueOf(to) : null;
        return result;
    }

    private static CSpaceResultModel result(Long code, String msg, List<CSpaceDentryModel> items) {
        CSpaceResultModel result = new CSpaceResultModel();
        result.resultCode = code;
        result.resultMsg = msg;
        if (items != null) {
            result.data = new CSpaceDataModel();
            result.data.dentryModel = new CSpaceDentryListModel();
            result.data.dentryModel.items = new ArrayList<>(items);
        }
        return result;
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
