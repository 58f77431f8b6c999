// Stand-in for the minutes server and its RPC client: keeps in memory the recording tasks created,
// their session tokens, record segments and uploaded audio, and answers every call from what it
// keeps. Nothing is transcribed.
package com.alibaba.dingtalk.flashminutes.idl.service;

import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse;
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashTaskDetailV2;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InMemoryMinutesServer implements FlashMinutesIService {

    /** Task states. */
    public static final int RECORDING = 0;
    public static final int FINISHED = 3;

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
    }

    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final Map<Long, Long> recordTasks = new HashMap<>();
    private final List<RecordErrorRequest> errors = new ArrayList<>();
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

    public synchronized void reset() {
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
        task.detail.uuid = UUID.randomUUID().toString();
        task.detail.status = RECORDING;
        task.detail.creatorUid = me();
        task.detail.createTime = System.currentTimeMillis();
        task.detail.duration = 0L;
        task.token = UUID.randomUUID().toString();
        tasks.put(task.detail.id, task);
        return task;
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
    public void recordError(RecordErrorRequest request, Callback<Void> callback) {
        synchronized (this) {
            errors.add(request);
        }
        ok(callback, null);
    }
}
