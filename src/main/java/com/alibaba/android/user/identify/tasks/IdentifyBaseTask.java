package com.alibaba.android.user.identify.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.InitProfileModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.bizframework.usecase.UseCase;
import com.alibaba.android.dingtalkbase.bizframework.usecase.UseCaseCallback;
import com.alibaba.android.user.login.verify.VerifyContract;

/**
 * One way of proving who the user is (SMS, face, Alipay, email, certify token ...), run as a use
 * case. A subclass starts its request in identify or executeUseCase and hands the server's login
 * result to onLoginResult (or handleLoginResult). The result ends in the callback as SUCCESS with
 * the login result, or NEEDAGAIN when the server asks for a temporary code or a second check.
 */
public abstract class IdentifyBaseTask extends UseCase {

    public enum IdentifyResultStatus {
        SUCCESS,
        NEEDAGAIN
    }

    /** What a task is started with. */
    public static class IdentifyRequest {
        public IdentifyParams params;
        /** The statistics event the task is tracked under. */
        public String eventName;

        public IdentifyRequest(IdentifyParams params) {
            this.params = params;
        }
    }

    /** How an identification ended. */
    public static class IdentifyResponse extends UseCase.ResponseValue {
        public IdentifyResultStatus status;
        public LoginResultModel loginResult;
        /** Page of a second check the server asks for. */
        public String verifyUrl;
        public String tmpAuthCode;
        public String checkOldAuthCode;
    }

    /** Input of identify: the phone number, the code typed, and the trace step name. */
    public static class IdentifyParams {
        public String mobile;
        public String code;
        public String traceStep;

        public IdentifyParams(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** Where a task is started from: number, code, source page; scene and statistic id optional. */
    public static class Params {
        public String mobile;
        public String code;
        public String source;
        public String scene;
        public String statisticId;

        public Params(String mobile, String code, String source) {
            this.mobile = mobile;
            this.code = code;
            this.source = source;
        }
    }

    /** Settings of a task started from the login page: number, code and source. */
    public static class Config {
        public String mobile;
        public String code;
        public String source;

        public Config(String mobile, String code, String source) {
            this.mobile = mobile;
            this.code = code;
            this.source = source;
        }
    }

    protected final Activity activity;
    /** The scene the task runs in, e.g. "login" or "register". */
    protected final String scene;
    /** The server action the request names; the scene unless set otherwise. */
    protected String action;
    protected long historyId;
    protected String checkOldAuthCode;
    protected String statisticId;
    protected String statisticsKey;
    protected UseCaseCallback callback;
    protected UseCaseCallback resultCallback;

    public Params params;
    public Config config;
    /** The request to run; made from params or config when not set. */
    public IdentifyRequest request;
    /** The account being identified ("area-number") and the codes of an earlier step. */
    protected String phoneNumber;
    protected String tmpCode;
    protected String tmpAuthCode;
    protected String extraInfo;
    protected InitProfileModel initProfileModel;

    protected IdentifyBaseTask(Activity activity, String scene) {
        this.activity = activity;
        this.scene = scene;
        this.action = scene;
    }

    /** Sets where results go; callback and resultCallback are the same receiver. */
    public void setCallback(UseCaseCallback callback) {
        this.callback = callback;
        this.resultCallback = callback;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
        this.statisticsKey = statisticId;
    }

    public void setHistoryId(long historyId) {
        this.historyId = historyId;
    }

    public void setCheckOldAuthCode(String checkOldAuthCode) {
        this.checkOldAuthCode = checkOldAuthCode;
    }

    /** Starts the request; subclasses call this first, then send their own request. */
    public void identify(IdentifyParams params) {
        if (params != null) {
            phoneNumber = params.mobile;
            tmpCode = params.code;
        }
    }

    @Override
    public void setUseCaseCallback(UseCaseCallback callback) {
        super.setUseCaseCallback(callback);
        setCallback(callback);
    }

    /** Runs the request, made from the task's params or config when none was set. */
    @Override
    public void run() {
        IdentifyRequest req = request;
        if (req == null) {
            String mobile = params != null ? params.mobile : config != null ? config.mobile : null;
            String code = params != null ? params.code : config != null ? config.code : null;
            String source = params != null ? params.source : config != null ? config.source : null;
            req = new IdentifyRequest(new IdentifyParams(mobile, code));
            req.params.traceStep = source;
            req.eventName = source;
        }
        executeUseCase(req);
    }

    /** Use-case entry: runs identify with the request's parameters. */
    public void executeUseCase(IdentifyRequest request) {
        if (request != null && request.params != null) {
            identify(request.params);
        }
    }

    /** A server login result: handled as handleLoginResult. */
    public void onLoginResult(LoginResultModel loginResultModel) {
        handleLoginResult(loginResultModel);
    }

    /**
     * Null is an error. A temporary code means the server wants a second step (NEEDAGAIN with
     * the code); any other result is SUCCESS carrying it.
     */
    public void handleLoginResult(LoginResultModel data) {
        if (data == null) {
            resultCallback.onError("", "login result is null");
            return;
        }
        IdentifyResponse response = new IdentifyResponse();
        if (!TextUtils.isEmpty(data.tmpCode)) {
            traceTmpCode();
            trackTmpCodeError();
            response.status = IdentifyResultStatus.NEEDAGAIN;
            response.tmpAuthCode = data.tmpCode;
            response.checkOldAuthCode = checkOldAuthCode;
            response.loginResult = data;
            resultCallback.onSuccess(response);
            return;
        }
        traceLoginSuccess();
        trackLoginSuccess();
        response.status = IdentifyResultStatus.SUCCESS;
        response.loginResult = data;
        resultCallback.onSuccess(response);
    }

    /** The verify page's context for a result that needs a second step. */
    public VerifyContract.VerifyContext buildVerifyContext(LoginResultModel loginResultModel) {
        VerifyContract.VerifyContext context = new VerifyContract.VerifyContext();
        context.target = scene;
        context.statisticId = statisticId;
        context.needSetPass = loginResultModel != null && loginResultModel.loginByTmpPwd;
        return context;
    }

    public void traceTmpCode() {
    }

    public void traceLoginSuccess() {
    }

    public void trackTmpCodeError() {
    }

    public void trackLoginSuccess() {
    }

    public String getIdentifyType() {
        return "";
    }

    public String getStatisticsType() {
        return getIdentifyType();
    }

    /** The channel a second check goes through; empty unless the task has one. */
    public String getVerifyChannel() {
        return "";
    }

    public boolean isLoginTask() {
        return false;
    }

    public boolean isExternalAuth() {
        return false;
    }

    /**
     * The result broadcast of an identify page ("action_key_identify_finish"): status "0" done,
     * "1" failed with its code and message, "2" another check with the temporary code.
     */
    protected void onIdentifyFinish(android.content.Intent intent) {
        String status = intent.getStringExtra("intent_identify_result_status");
        if ("1".equals(status)) {
            resultCallback.onError(intent.getStringExtra("intent_key_error_code"), intent.getStringExtra("intent_key_error_msg"));
            return;
        }
        IdentifyResponse response = new IdentifyResponse();
        if ("2".equals(status)) {
            response.status = IdentifyResultStatus.NEEDAGAIN;
            response.tmpAuthCode = intent.getStringExtra("intent_key_identify_temp_code");
            response.checkOldAuthCode = checkOldAuthCode;
        } else {
            response.status = IdentifyResultStatus.SUCCESS;
        }
        resultCallback.onSuccess(response);
    }
}
