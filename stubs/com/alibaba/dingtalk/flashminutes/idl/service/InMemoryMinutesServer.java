// Stand-in for the minutes server and its RPC client: keeps in memory the minutes (recording
// tasks created here or put by a test), their session tokens, record segments and uploaded audio,
// who may read them and who asked to, the organisations' storage admins, and answers every call
// from what it keeps. Nothing is transcribed, and a "translation" is the text as it is.
package com.alibaba.dingtalk.flashminutes.idl.service;

import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListRequestModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListResponseModel;
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashUserInfo;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesCommonResponseModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDetailRequestV2;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesEamPermissionModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesEamUserModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesExportRequestModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResUserResponseModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphRequestModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphResponseModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTaskDetailModelV2;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.MoveOutTempStorageRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel;
import com.alibaba.dingtalk.flashminutes.idl.model.LightInfoByRoomIdRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDocModel;
import com.alibaba.dingtalk.flashminutes.idl.model.MoziMinutesDocReqModel;

import unnamed.LiveReplayInfo;
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashTaskDetailV2;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashUserInfo;
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesResponseV2;
import com.alibaba.dingtalk.flashminutes.idl.model.GenerateTokenResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.HeartbeatRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.PreResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.QueryUidMinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.UploadRequest;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class InMemoryMinutesServer implements FlashMinutesIService {

    /** Task states. */
    public static final int RECORDING = 0;
    public static final int FINISHED = 4;

    /** The task is over: no more segments or uploads. */
    public static final String CODE_FINISHED = "14000002";
    /** No such record segment. */
    public static final String CODE_NO_RECORD = "14000001";
    public static final String CODE_NOT_FOUND = "404";

    private static final InMemoryMinutesServer INSTANCE = new InMemoryMinutesServer();

    /** A task's state on the server. */
    public static final class Task {
        public final FlashTaskDetailV2 detail = new FlashTaskDetailV2();
        public String token;
        public Long openRecordId;
        /** Uploaded audio of each record segment, in order. */
        public final Map<Long, List<Object>> fragments = new LinkedHashMap<>();
        /** What the detail and the lists show of the task. */
        public final PortalTaskModel model = new PortalTaskModel();
        /** Who may read it beside its creator. */
        public final Set<Long> readers = new HashSet<>();
        /** Access asked for. */
        public final List<MinutesEamPermissionModel> applies = new ArrayList<>();
        /** Of minutes made from a live replay: 1 transcribing, 3 ready to read, 0 done before. */
        public Integer replayStatus;
        /** Its document, once made. */
        public String docUrl;
        /** Exports of its text asked for. */
        public final List<MinutesExportRequestModel> exports = new ArrayList<>();
    }

    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final Map<Long, Long> recordTasks = new HashMap<>();
    private final List<RecordErrorRequest> errors = new ArrayList<>();
    /** Storage admins (uid, nick) by organisation. */
    private final Map<Long, Object[]> orgAdmins = new HashMap<>();
    /** Organisations whose storage is full. */
    private final Set<Long> fullStorages = new HashSet<>();
    private long nextTaskId = 1000L;
    private long nextRecordId = 1L;
    private long coolDownTimeMs;

    protected InMemoryMinutesServer() {
    }

    public static InMemoryMinutesServer getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- server state

    public synchronized Task getTask(long taskId) {
        return tasks.get(taskId);
    }

    public synchronized List<Task> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized List<RecordErrorRequest> getErrors() {
        return new ArrayList<>(errors);
    }

    /** The wait the server asks for after each upload (ms). */
    public synchronized void setCoolDownTimeMs(long coolDownTimeMs) {
        this.coolDownTimeMs = coolDownTimeMs;
    }

    /** A task being recorded on another device or client. */
    public synchronized Task putRecordingTask(int clientType) {
        Task task = newTask();
        task.detail.clientType = clientType;
        return task;
    }

    /** A minutes made elsewhere (transcribed, uploaded or shared), with what the lists show of it. */
    public synchronized Task putMinutes(PortalTaskModel model) {
        Task task = newTask();
        task.detail.status = model.status == null ? FINISHED : model.status;
        task.detail.title = model.title;
        task.detail.businessType = model.businessType;
        if (model.flashUserInfo != null && model.flashUserInfo.uid != null) {
            task.detail.creatorUid = model.flashUserInfo.uid;
        }
        copy(model, task);
        return task;
    }

    public synchronized void setOrgAdmin(long orgId, long uid, String nick) {
        orgAdmins.put(orgId, new Object[]{uid, nick});
    }

    public synchronized void setStorageFull(long orgId, boolean full) {
        if (full) {
            fullStorages.add(orgId);
        } else {
            fullStorages.remove(orgId);
        }
    }

    public synchronized void reset() {
        orgAdmins.clear();
        fullStorages.clear();
        tasks.clear();
        recordTasks.clear();
        errors.clear();
        coolDownTimeMs = 0L;
    }

    private static long me() {
        return AuthService.getInstance().getOpenId();
    }

    private Task newTask() {
        Task task = new Task();
        task.detail.id = nextTaskId++;
        task.detail.taskId = task.detail.id;
        task.detail.flashUserInfo = new FlashUserInfo();
        task.detail.flashUserInfo.uid = me();
        task.detail.uuid = UUID.randomUUID().toString();
        task.detail.status = RECORDING;
        task.detail.creatorUid = me();
        task.detail.createTime = System.currentTimeMillis();
        task.detail.duration = 0L;
        task.token = UUID.randomUUID().toString();
        task.model.remainDays = -1;
        tasks.put(task.detail.id, task);
        return task;
    }

    /** The task's state as the detail shows it, over what was put. */
    private static void copy(PortalTaskModel from, Task task) {
        PortalTaskModel to = task.model;
        to.orgId = from.orgId;
        to.orgName = from.orgName;
        to.mediaType = from.mediaType;
        to.startTime = from.startTime;
        to.endTime = from.endTime;
        to.duration = from.duration;
        to.remainDays = from.remainDays == null ? -1 : from.remainDays;
        to.cover = from.cover;
        to.alertMessage = from.alertMessage;
        to.deleted = from.deleted;
        to.playInfo = from.playInfo;
        to.avList = from.avList;
        to.links = from.links;
        to.text = from.text;
        to.keywords = from.keywords;
        to.flashUserInfo = from.flashUserInfo;
    }

    private static PortalTaskModel view(Task task) {
        PortalTaskModel m = task.model;
        m.uuid = task.detail.uuid;
        m.taskId = task.detail.id;
        m.title = task.detail.title;
        m.status = task.detail.status;
        m.businessType = task.detail.businessType;
        m.businessOrder = task.detail.businessOrder;
        m.deviceId = task.detail.deviceId;
        if (m.flashUserInfo == null) {
            m.flashUserInfo = new FlashUserInfo();
        }
        m.flashUserInfo.uid = task.detail.creatorUid;
        if (m.startTime == null) {
            m.startTime = task.detail.createTime;
        }
        return m;
    }

    private static boolean mayRead(Task task) {
        return task.detail.creatorUid == me() || task.readers.contains(me());
    }

    private Task find(String uuid, Long taskId, String roomId) {
        for (Task task : tasks.values()) {
            if ((uuid != null && uuid.equals(task.detail.uuid)) || (taskId != null && taskId.equals(task.detail.id))
                    || (roomId != null && roomId.equals(task.detail.businessOrder))) {
                return task;
            }
        }
        return null;
    }

    private Task byToken(String token) {
        for (Task task : tasks.values()) {
            if (token != null && token.equals(task.token)) {
                return task;
            }
        }
        return null;
    }

    private Task openSegment(Task task) {
        task.openRecordId = nextRecordId++;
        task.fragments.put(task.openRecordId, new ArrayList<>());
        recordTasks.put(task.openRecordId, task.detail.id);
        return task;
    }

    /** The task of an open record segment, or null. */
    private Task openTask(Long taskId, Long recordId) {
        Task task = taskId == null ? null : tasks.get(taskId);
        if (task == null || recordId == null || !recordId.equals(task.openRecordId)) {
            return null;
        }
        return task;
    }

    private static <T> void ok(Callback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static void fail(Callback<?> callback, String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    // ---------------------------------------------------------------- calls

    @Override
    public void createFlashMinutes(CreateFlashMinutesRequest request, Callback<CreateFlashMinutesResponse> callback) {
        CreateFlashMinutesResponse rsp = new CreateFlashMinutesResponse();
        synchronized (this) {
            Task task = newTask();
            task.detail.title = request.title;
            task.detail.businessType = request.businessType;
            task.detail.businessOrder = request.businessOrder;
            task.detail.clientType = request.clientType;
            task.detail.deviceId = request.deviceId;
            rsp.taskId = task.detail.id;
            rsp.token = task.token;
        }
        ok(callback, rsp);
    }

    @Override
    public void generateToken(Long taskId, Callback<GenerateTokenResponse> callback) {
        GenerateTokenResponse rsp = new GenerateTokenResponse();
        synchronized (this) {
            Task task = taskId == null ? null : tasks.get(taskId);
            if (task == null || task.detail.status == FINISHED) {
                rsp = null;
            } else {
                task.token = UUID.randomUUID().toString();
                rsp.token = task.token;
            }
        }
        if (rsp == null) {
            fail(callback, CODE_FINISHED, "minutes finished or not found");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void preStart(String token, Callback<PreResponse> callback) {
        PreResponse rsp = new PreResponse();
        synchronized (this) {
            Task task = byToken(token);
            if (task == null || task.detail.status == FINISHED) {
                rsp = null;
            } else {
                openSegment(task);
                rsp.recordId = task.openRecordId;
                rsp.stickInfo = "record-" + task.detail.id;
            }
        }
        if (rsp == null) {
            fail(callback, CODE_FINISHED, "minutes finished or not found");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void uploadRecord(UploadRequest request, Callback<MinutesResponse> callback) {
        MinutesResponse rsp = new MinutesResponse();
        synchronized (this) {
            Task task = openTask(request.taskId, request.recordId);
            if (task == null) {
                rsp = null;
            } else {
                task.fragments.get(request.recordId).add(request.audioBytes != null ? request.audioBytes : request.audioContent);
                rsp.coolDownTimeMs = coolDownTimeMs;
            }
        }
        if (rsp == null) {
            fail(callback, CODE_NO_RECORD, "no open record");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void endRecord(EndRecordRequest request, Callback<Void> callback) {
        boolean found;
        synchronized (this) {
            Task task = openTask(request.taskId, request.recordId);
            found = task != null;
            if (found) {
                task.openRecordId = null;
            }
        }
        if (!found) {
            fail(callback, CODE_NO_RECORD, "no open record");
            return;
        }
        ok(callback, null);
    }

    @Override
    public void heartbeat(HeartbeatRequest request, Callback<Void> callback) {
        boolean found;
        synchronized (this) {
            found = openTask(request.taskId, request.recordId) != null;
        }
        if (!found) {
            fail(callback, CODE_NO_RECORD, "no open record");
            return;
        }
        ok(callback, null);
    }

    @Override
    public void reConnect(ReConnectRequest request, Callback<ReConnectResponse> callback) {
        ReConnectResponse rsp = new ReConnectResponse();
        String code = null;
        synchronized (this) {
            Task task = request.taskId == null ? null : tasks.get(request.taskId);
            if (task == null) {
                code = CODE_NOT_FOUND;
            } else if (task.detail.status == FINISHED) {
                code = CODE_FINISHED;
            } else {
                openSegment(task);
                rsp.recordId = task.openRecordId;
                rsp.stickyInfo = "record-" + task.detail.id;
            }
        }
        if (code != null) {
            fail(callback, code, "minutes finished or not found");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void endMinutes(String token, Callback<Void> callback) {
        Task task;
        synchronized (this) {
            task = byToken(token);
            if (task != null) {
                finish(task);
            }
        }
        if (task == null) {
            fail(callback, CODE_NOT_FOUND, "minutes not found");
            return;
        }
        ok(callback, null);
    }

    @Override
    public void endMinutesList(FlashMinutesEndRequest request, Callback<Void> callback) {
        synchronized (this) {
            if (request.taskIdList != null) {
                for (Long id : request.taskIdList) {
                    Task task = tasks.get(id);
                    if (task != null) {
                        finish(task);
                    }
                }
            }
        }
        ok(callback, null);
    }

    private void finish(Task task) {
        task.detail.status = FINISHED;
        task.openRecordId = null;
        task.detail.duration = System.currentTimeMillis() - task.detail.createTime;
    }

    @Override
    public void queryRecordingMinutes(Callback<QueryUidMinutesResponse> callback) {
        QueryUidMinutesResponse rsp = new QueryUidMinutesResponse();
        rsp.statusCode = 200;
        rsp.details = new ArrayList<>();
        synchronized (this) {
            for (Task task : tasks.values()) {
                if (task.detail.status != FINISHED && task.detail.creatorUid == me()) {
                    rsp.details.add(task.detail);
                }
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void queryBizMinutesV3(QueryBizMinutesRequest request, Callback<QueryBizMinutesResponseV2> callback) {
        QueryBizMinutesResponseV2 rsp = new QueryBizMinutesResponseV2();
        rsp.details = new ArrayList<>();
        synchronized (this) {
            for (Task task : tasks.values()) {
                if (Objects.equals(request.businessType, task.detail.businessType)
                        && Objects.equals(request.businessOrder, task.detail.businessOrder)) {
                    rsp.details.add(task.detail);
                }
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void recordError(RecordErrorRequest request, Callback<Void> callback) {
        synchronized (this) {
            errors.add(request);
        }
        ok(callback, null);
    }

    @Override
    public void minutesDetailV2(MinutesDetailRequestV2 request, Callback<MinutesTaskDetailModelV2> callback) {
        MinutesTaskDetailModelV2 rsp = new MinutesTaskDetailModelV2();
        synchronized (this) {
            Task task = find(request.uuid, request.taskId, request.roomId);
            if (task == null || Boolean.TRUE.equals(task.model.deleted)) {
                rsp = null;
            } else if (mayRead(task)) {
                rsp.data = view(task);
            } else {
                PortalTaskModel m = view(task);
                rsp.context = "{\"creator\":\"" + m.flashUserInfo.uid + "\",\"taskId\":\"" + m.taskId + "\",\"orgId\":\""
                        + m.orgId + "\",\"sameOrg\":\"true\",\"bizType\":\"" + m.businessType + "\",\"orgName\":\""
                        + m.orgName + "\",\"title\":\"" + m.title + "\"}";
            }
        }
        if (rsp == null) {
            fail(callback, CODE_NOT_FOUND, "minutes not found");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void applyPermission(MinutesEamPermissionModel request, Callback<MinutesCommonResponseModel> callback) {
        MinutesCommonResponseModel rsp = new MinutesCommonResponseModel();
        synchronized (this) {
            Task task = request == null ? null : find(null, request.taskId, null);
            if (task == null) {
                rsp.statusCode = 404;
                rsp.message = "minutes not found";
            } else {
                task.applies.add(request);
                rsp.statusCode = 200;
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void resourceAdmin(MinutesEamPermissionModel request, Callback<MinutesResUserResponseModel> callback) {
        MinutesResUserResponseModel rsp = new MinutesResUserResponseModel();
        synchronized (this) {
            Task task = find(null, request.taskId, null);
            if (task == null) {
                rsp.statusCode = 404;
                rsp.message = "minutes not found";
            } else {
                rsp.statusCode = 200;
                rsp.data = new ArrayList<>();
                MinutesEamUserModel creator = new MinutesEamUserModel();
                creator.memberId = task.detail.creatorUid;
                creator.name = task.model.flashUserInfo == null ? null : task.model.flashUserInfo.nick;
                rsp.data.add(creator);
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void checkUserAdmin(CheckUserAdminRequest request, Callback<CheckUserAdminResponse> callback) {
        CheckUserAdminResponse rsp = new CheckUserAdminResponse();
        synchronized (this) {
            Object[] admin = orgAdmins.get(request.orgId);
            rsp.isAdmin = admin != null && ((Long) admin[0]) == me();
            rsp.adminNickName = admin == null || rsp.isAdmin ? null : (String) admin[1];
        }
        ok(callback, rsp);
    }

    @Override
    public void moveOutTempStorage(MoveOutTempStorageRequest request, Callback<MinutesCommonResponseModel> callback) {
        String code = null;
        synchronized (this) {
            Task task = find(request.uuid, null, null);
            if (task == null) {
                code = CODE_NOT_FOUND;
            } else if (task.model.orgId != null && fullStorages.contains(task.model.orgId)) {
                code = task.detail.creatorUid == me() ? "14000027" : "14000026";
            } else {
                task.model.remainDays = -1;
            }
        }
        if (code != null) {
            fail(callback, code, "storage is full");
            return;
        }
        MinutesCommonResponseModel rsp = new MinutesCommonResponseModel();
        rsp.statusCode = 200;
        ok(callback, rsp);
    }

    @Override
    public void searchParagraph(MinutesSearchParagraphRequestModel request, Callback<MinutesSearchParagraphResponseModel> callback) {
        MinutesSearchParagraphResponseModel rsp = new MinutesSearchParagraphResponseModel();
        rsp.statusCode = 200;
        rsp.data = new ArrayList<>();
        synchronized (this) {
            Task task = find(null, request.taskId, null);
            String text = task == null ? null : task.model.text;
            if (text != null && request.keyword != null && !request.keyword.isEmpty()) {
                for (String paragraph : text.split("\n")) {
                    if (paragraph.contains(request.keyword)) {
                        rsp.data.add(paragraph);
                    }
                }
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void translate(MinutesTranslateRequest request, Callback<MinutesTranslateResponse> callback) {
        MinutesTranslateResponse rsp = new MinutesTranslateResponse();
        synchronized (this) {
            Task task = find(null, request.taskId, null);
            if (task == null) {
                rsp = null;
            } else {
                rsp.lang = request.targetLang;
                rsp.text = task.model.text;
            }
        }
        if (rsp == null) {
            fail(callback, CODE_NOT_FOUND, "minutes not found");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void createFromLiveReplay(unnamed.CreateFlashMinutesRequest request, Callback<LiveReplayInfo> callback) {
        LiveReplayInfo rsp = new LiveReplayInfo();
        synchronized (this) {
            Task task = request.uuid == null ? null : find(null, null, request.uuid);
            if (task == null) {
                task = newTask();
                task.detail.status = 2;
                task.detail.title = request.title;
                task.detail.businessType = 3;
                task.detail.businessOrder = request.uuid;
                task.replayStatus = 1;
            }
            rsp.flashMinutesUuid = task.detail.uuid;
            rsp.status = task.replayStatus;
        }
        ok(callback, rsp);
    }

    @Override
    public void getLightInfoByRoomId(LightInfoByRoomIdRequest request, Callback<List<PortalTaskModel>> callback) {
        List<PortalTaskModel> rsp = new ArrayList<>();
        synchronized (this) {
            for (Task task : tasks.values()) {
                if (request.roomId != null && request.roomId.equals(task.detail.businessOrder) && mayRead(task)) {
                    rsp.add(view(task));
                }
            }
        }
        ok(callback, rsp);
    }

    @Override
    public void createMinutesDoc(MoziMinutesDocReqModel request, Callback<MinutesDocModel> callback) {
        MinutesDocModel rsp = new MinutesDocModel();
        synchronized (this) {
            Task task = request.conferenceId == null ? null : find(null, null, request.conferenceId);
            if (task == null) {
                rsp = null;
            } else {
                if (task.docUrl == null) {
                    task.docUrl = "https://minutes.example/doc/" + task.detail.uuid;
                }
                rsp.url = task.docUrl;
            }
        }
        if (rsp == null) {
            fail(callback, CODE_NOT_FOUND, "no minutes of the conference");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void getMinutesDoc(String minutesUuid, Callback<MinutesDocModel> callback) {
        MinutesDocModel rsp = new MinutesDocModel();
        synchronized (this) {
            Task task = find(minutesUuid, null, null);
            rsp.url = task == null ? null : task.docUrl;
        }
        if (rsp.url == null) {
            fail(callback, CODE_NOT_FOUND, "no document");
            return;
        }
        ok(callback, rsp);
    }

    @Override
    public void exportToDoc(MinutesExportRequestModel request, Callback<MinutesCommonResponseModel> callback) {
        String code = null;
        synchronized (this) {
            Task task = find(null, request.taskId, null);
            if (task == null) {
                code = "303";
            } else if (task.detail.creatorUid != me()) {
                code = "14000011";
            } else {
                task.exports.add(request);
            }
        }
        if (code != null) {
            fail(callback, code, code.equals("303") ? "minutes deleted" : "no edit permission");
            return;
        }
        MinutesCommonResponseModel rsp = new MinutesCommonResponseModel();
        rsp.statusCode = 200;
        ok(callback, rsp);
    }

    @Override
    public void exportToDingDoc(MinutesExportRequestModel request, Callback<MinutesCommonResponseModel> callback) {
        exportToDoc(request, callback);
    }

    /** The user's own (shared == false) or shared-with-them minutes of the given types, newest first. */
    private synchronized List<PortalTaskModel> list(boolean shared, List<Integer> bizTypes) {
        List<PortalTaskModel> rsp = new ArrayList<>();
        for (Task task : tasks.values()) {
            boolean mine = task.detail.creatorUid == me();
            boolean match = shared ? !mine && task.readers.contains(me()) : mine;
            if (match && (bizTypes == null || bizTypes.contains(task.detail.businessType))) {
                rsp.add(0, view(task));
            }
        }
        return rsp;
    }

    private static <T> List<T> page(List<T> all, int offset, Integer pageSize) {
        int end = Math.min(all.size(), offset + (pageSize == null ? all.size() : pageSize));
        return offset >= end ? new ArrayList<>() : new ArrayList<>(all.subList(offset, end));
    }

    @Override
    public void minutesListAll(MinutesListAllRequest request, Callback<MinutesListAllResponse> callback) {
        int offset = request.offset == null ? 0 : request.offset;
        MinutesListAllResponse rsp = new MinutesListAllResponse();
        rsp.itemList = page(list(false, request.bizTypeList), offset, request.pageSize);
        rsp.offset = offset + rsp.itemList.size();
        ok(callback, rsp);
    }

    @Override
    public void minutesShareList(MinutesShareListRequestModel request, Callback<MinutesShareListResponseModel> callback) {
        int offset;
        try {
            offset = request.offset == null || request.offset.isEmpty() ? 0 : Integer.parseInt(request.offset);
        } catch (NumberFormatException e) {
            fail(callback, "400", "bad offset");
            return;
        }
        List<PortalTaskModel> all = list(true, request.bizTypeList);
        MinutesShareListResponseModel rsp = new MinutesShareListResponseModel();
        rsp.itemList = page(all, offset, request.pageSize);
        rsp.hasMore = offset + rsp.itemList.size() < all.size();
        rsp.offset = String.valueOf(offset + rsp.itemList.size());
        ok(callback, rsp);
    }

    @Override
    public void deleteMinutes(String uuid, Long taskId, Callback<Void> callback) {
        synchronized (this) {
            Task task = find(uuid, taskId, null);
            if (task == null || task.detail.creatorUid != me()) {
                task = null;
            } else {
                tasks.remove(task.detail.id);
            }
            if (task == null) {
                fail(callback, CODE_NOT_FOUND, "minutes not found");
                return;
            }
        }
        ok(callback, null);
    }
}
