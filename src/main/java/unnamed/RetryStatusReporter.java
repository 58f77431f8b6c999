/*
 * Sends the local member's status changes to the conference through the RPC service's
 * userStatusChange, retrying timed-out requests with exponential backoff. reportSelfStatus runs on
 * the UI thread, cancels any pending task and starts a new StatusReportTask holding the
 * parameters, the remaining retries and the caller's callback. Each retry resends the same model,
 * so the request id stays fixed; required fields are added once the member becomes Active, or once
 * the conference is Running when retryFixEnabled is off. Retries are scheduled on a main-looper
 * handler and are dropped when the conference ends or a newer report starts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.ISelfStatusReporter;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeResultModel;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.doraemon.utils.CallbackUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class RetryStatusReporter implements IConfSession.ConfStateListener, ISelfStatusReporter {
    IConfSession                session;
    private StatusReportTask    reportTask;
    /**
     * Default used when the session config value cannot be parsed. It sets both the retry count
     * and the exponent base in the backoff calculation.
     */
    private int                 maxRetryTimes = 5;
    /**
     * Shared by every task; cancel clears all its pending callbacks, so only the newest task's
     * retries can be scheduled.
     */
    private Handler             handler       = new Handler(Looper.getMainLooper());
    /**
     * Read once at construction from a session gray key. It chooses whether required fields follow
     * the self attend state or the conference state.
     */
    boolean                     retryFixEnabled;
    private boolean             sharingEnabled;

    public final class StatusReportTask {
        /**
         * Attend state seen at the last send in the retryFixEnabled path, used to add required
         * fields only on the change to Active.
         */
        private ConfMember.AttendState lastAttendState;

        /**
         * Plays the same role as lastAttendState when retryFixEnabled is off, tracking the
         * conference state instead.
         */
        private IConfSession.ConfState lastConfState;

        /**
         * Elapsed realtime at creation; tags every log line of this task and serves as its task
         * id.
         */
        long                        startTime = SystemClock.elapsedRealtime();
        /**
         * Set to maxRetryTimes before the first send, decremented for each scheduled retry and
         * zeroed by cancel, so a failure arriving after cancel goes straight to the callback.
         */
        int                         retriesLeft;
        ConfParamHolder             statusData;
        RequestCallback<MoziUserStatusChangeResultModel> callback;

        /**
         * A null model marks the first send: the model is built from statusData, and its request
         * id is statusData.name, or a generated id when the name is empty. A non-null model is a
         * retry of the same object, changed in place only to add the required fields.
         */
        final void send(MoziUserStatusChangeModel model) {
            IConfRpcService confRpcService = session.getConfRpcService();
            if (RetryStatusReporter.this.retryFixEnabled) {
                if (model == null) {
                    model = buildModel();
                    lastAttendState = session.getSelf().getAttendState();
                    if (ConfMember.AttendState.Active == lastAttendState) {
                        addRequiredFields(model);
                    }
                    if (TextUtils.isEmpty(statusData.name)) {
                        model.requestId = RpcHelper.generateRequestIdV3();
                    } else {
                        model.requestId = statusData.name;
                    }
                } else {
                    // Required fields are added at most once per task. After an Active send,
                    // lastAttendState is Active and this branch is skipped, and addRequiredFields
                    // also skips fields already present.
                    ConfMember.AttendState state = session.getSelf().getAttendState();
                    if (ConfMember.AttendState.Active == state && ConfMember.AttendState.Active != lastAttendState) {
                        addRequiredFields(model);
                        lastAttendState = ConfMember.AttendState.Active;
                    }
                }
            } else {
                if (model == null) {
                    model = buildModel();
                    lastConfState = session.getState();
                    if (IConfSession.ConfState.Running == lastConfState) {
                        addRequiredFields(model);
                    }
                    if (TextUtils.isEmpty(statusData.name)) {
                        model.requestId = RpcHelper.generateRequestIdV3();
                    } else {
                        model.requestId = statusData.name;
                    }
                } else {
                    IConfSession.ConfState state = session.getState();
                    if (IConfSession.ConfState.Running == state && IConfSession.ConfState.Running != lastConfState) {
                        addRequiredFields(model);
                        lastConfState = session.getState();
                    }
                }
            }
            final String finalRequestId = model.requestId;
            DDLog.d("RetryReporter", StringUtils.concat("RetryReporter " + startTime + " reportSelfStatus requestId:", finalRequestId, " changeFields:",
                    CollectionUtils.join(model.changeFields), " f:" + retryFixEnabled));
            if (model.user != null) {
                DDLog.d("RetryReporter", "RetryReporter " + startTime + " mic:" + model.user.micStatus + " cam:" + model.user.cameraStatus + " scr:" + model.user.screenSharingStatus + " att:" + model.user.attendStatus + " sub:" + model.user.subStatus + " audio:" + model.user.audioSharingStatus + " pid:" + model.user.participantId);
            }
            // Kept so every retry resends this exact model and request id instead of building a
            // new one.
            final MoziUserStatusChangeModel sentModel = model;
            confRpcService.userStatusChange(model, new RequestCallback<MoziUserStatusChangeResultModel>() {
                public void onLoadSuccess(MoziUserStatusChangeResultModel moziUserStatusChangeResultModel) {
                    DDLog.d("RetryReporter", "RetryReporter " + startTime + " reportSelfStatus success " + finalRequestId);
                    if (callback != null) {
                        callback.onLoadSuccess(moziUserStatusChangeResultModel);
                    }
                }

                public void onException(final String errorCode, final String errorMessage, final Throwable throwable) {
                    DDLog.b("RetryReporter", "RetryReporter " + startTime + " reportSelfStatus failed " + finalRequestId + "," +
                            ErrorInfo.create(errorCode, errorMessage).toString());
                    // Failure handling moves to the UI thread, where reportSelfStatus and the
                    // Ended cancel also touch retriesLeft and the handler.
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // request timeout: retry with exponential backoff while retries remain
                            if ("408".equals(errorCode) && RetryStatusReporter.this.session.getState() != IConfSession.ConfState.Ended) {
                                if (retriesLeft > 0) {
                                    DDLog.d("RetryReporter", "RetryReporter " + startTime + " retry, retryTimes:" + retriesLeft);
                                    // The delay doubles per retry starting at one second. With
                                    // maxRetryTimes 5, retriesLeft 5 gives 2^0 * 1000 = 1000 ms,
                                    // then 2000, 4000, 8000 and 16000 ms; after that retriesLeft
                                    // is 0 and the failure is passed on.
                                    final int after = (int) Math.pow(2.0D, getOuter().maxRetryTimes - retriesLeft) * 1000;
                                    retriesLeft--;
                                    getOuter().handler.postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    // Checked again at run time because the conference
                                                    // may end during the delay; the task then stops
                                                    // without calling the callback.
                                                    if (getOuter().session.getState() == IConfSession.ConfState.Ended) {
                                                        DDLog.d("RetryReporter", "RetryReporter " + startTime + " retry run  ConfState end!");
                                                        return;
                                                    }
                                                    DDLog.d("RetryReporter", "RetryReporter " + startTime + " retry run  after:" + after);
                                                    send(sentModel);
                                                }
                                            }
                                            , after);
                                    return;
                                }
                                DDLog.d("RetryReporter", "RetryReporter " + startTime + " retry, retryTimes 0!");
                            }


                            if (callback != null)
                                callback.onException(errorCode, errorMessage, throwable);
                        }
                    });
                }
            });
        }

        /**
         * Builds a fresh model from the current self member and statusData.valueMap. Null entries
         * in statusData.values are skipped when the change fields are copied.
         */
        private MoziUserStatusChangeModel buildModel() {
            MoziUserStatusChangeModel model = new MoziUserStatusChangeModel();
            model.conferenceId = session.getConfId();
            model.user = ModelConverter.toUserModel(session, session.getSelf(), statusData.valueMap);
            model.changeFields = new ArrayList<>();
            for (Integer value : statusData.values) {
                if (value != null) {
                    model.changeFields.add(value);
                }
            }
            return model;
        }

        /**
         * Adds a fixed set of fields, plus two optional ones controlled by a session gray key and
         * by sharingEnabled. Each contains check keeps a field from being listed twice when the
         * caller already asked for it.
         */
        private void addRequiredFields(MoziUserStatusChangeModel model) {
            if (!model.changeFields.contains(6)) {
                model.changeFields.add(6);
            }

            if (!model.changeFields.contains(9)) {
                model.changeFields.add(9);
            }

            if (!model.changeFields.contains(8)) {
                model.changeFields.add(8);
            }

            if (!model.changeFields.contains(22)) {
                model.changeFields.add(22);
            }

            if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.REPORT_AUDIO_SHARING_STATUS) && !model.changeFields.contains(29)) {
                model.changeFields.add(29);
            }

            if (sharingEnabled && !model.changeFields.contains(32)) {
                model.changeFields.add(32);
            }
        }

        public final void cancel() {
            DDLog.d("RetryReporter", "RetryReporter " + startTime + " cancel");
            // Removes every pending callback and message on the shared handler, so a scheduled
            // retry never runs after cancel.
            handler.removeCallbacksAndMessages(null);
            retriesLeft = 0;
        }

        final RetryStatusReporter getOuter() {
            return RetryStatusReporter.this;
        }
    }

    public RetryStatusReporter(IConfSession session) {
        this.session = session;

        retryFixEnabled = this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_STATUS_REPORT_RETRY_FIX_BUG);
        sharingEnabled = SessionGrayFlags.isLockAllParticipantActionEnabled(session);

        // Registered for the session's lifetime so that an Ended state cancels pending retries;
        // onStateChange runs that cancel on the UI thread.
        session.addConfStateListener(this);
        try {
            // statusReportRetryTimes is a string. A null or non-numeric value throws, is logged,
            // and the default of 5 stays in place.
            maxRetryTimes = Integer.parseInt(session.getSessionConfig().statusReportRetryTimes);
        } catch (Exception e) {
            DDLog.a("RetryReporter", e);
        }
    }

    @Override
    public final void reportSelfStatus(final ConfParamHolder params,
                                 final DDCallback<MoziUserStatusChangeResultModel> callback) {
        CallbackUtils.runOnUiThread(new Runnable() {
            public void run() {
                // A missing params, values array or conference id fails at once with an "arg null"
                // error and leaves any running task untouched.
                if (params == null || params.values == null || StringUtils.isEmpty(session.getConfId())) {
                    CallbackHelper.onFailure(callback, ErrorInfo.create("arg null"));
                    return;
                }
                // Only the newest report is retried. The previous task loses its pending retries
                // and its retry budget, though its in-flight request may still report to its own
                // callback.
                if (RetryStatusReporter.this.reportTask != null) {
                    RetryStatusReporter.this.reportTask.cancel();
                }
                RetryStatusReporter.this.reportTask = new StatusReportTask();
                final String taskId = String.valueOf(reportTask.startTime);
                DDLog.d("RetryReporter", StringUtils.concat("RetryReporter reportSelfStatus ", Arrays.toString(params.values), ",", params.name, " taskId:", taskId));

                // One statistics flow per report; the wrapped callback closes it as success or
                // failure once retries are over.
                final StatRecord statRecord = ClientEventReporter.getInstance().createFlow(session, "app_report_status");

                reportTask.statusData = params;
                reportTask.retriesLeft = maxRetryTimes;
                // Wraps the caller's callback so the result also closes the stat record and is
                // logged with the task id.
                reportTask.callback = new RequestCallback<MoziUserStatusChangeResultModel>() {
                    @Override
                    public void onLoadSuccess(MoziUserStatusChangeResultModel model) {
                        CallbackHelper.onSuccess(callback, model);
                        ClientEventReporter.getInstance().success(statRecord);
                        DDLog.d("RetryReporter", "RetryReporter reportSelfStatus success " + params.name + " taskId:" + taskId);
                    }

                    @Override
                    public void onException(String code, String message, Throwable t) {
                        CallbackHelper.onFailure(callback, ErrorInfo.create(code, message));
                        ClientEventReporter.getInstance().fail(statRecord, ErrorInfo.create(code, message));
                        DDLog.b("RetryReporter", "RetryReporter reportSelfStatus failed " + params.name + " taskId:" + taskId + ", " + ErrorInfo.create(code, message).toString());
                    }
                };

                reportTask.send(null);
            }
        });
    }

    @Override
    public final void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        if (newState == IConfSession.ConfState.Ended) {
            CallbackUtils.runOnUiThread(new Runnable() {
                public void run() {
                    if (RetryStatusReporter.this.reportTask != null)
                        RetryStatusReporter.this.reportTask.cancel();
                }
            });
        }
    }
}
