/*
 * Drives one identity check and turns its outcome into calls on an IdentifyView. Each constructor
 * takes the view plus one concrete task, storing the task both in its own typed field and in
 * identifyTask, while the other typed fields stay null. Every identify method follows the same
 * order: create a statistic id, begin it, give it to the task with setStatisticId before
 * UseCaseExecutor runs the task, then on success commit it (tagging NEEDAGAIN first) and route the
 * response to showSuccess or one of the two showNeedIdentifyAgain forms, or on error commit a
 * failure and call showError. The methods differ in which task field they run, the statistic
 * label, the channel label passed on a need-again result, and whether they show a loading
 * indicator.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.bizframework.usecase.UseCase;
import com.alibaba.android.dingtalkbase.bizframework.usecase.UseCaseCallback;
import com.alibaba.android.user.identify.IdentifyContract;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

/**
 * 身份验证Presenter实现
 * 
 */
public final class IdentifyPresenterImpl implements IdentifyContract.IdentifyPresenter {

    /**
     * Set once by the constructor; every callback below reports to it.
     */
    private IdentifyContract.IdentifyView view;
    /**
     * Typed task fields: only the one matching the constructor used is non-null, so each
     * identifyByX method expects the presenter to have been built with that task type.
     */
    private FaceIdentifyTask faceTask;
    private QrCodeIdentifyTask qrCodeTask;
    private AlipayIdentifyTask alipayTask;
    private EmailVerifyTask emailTask;
    private SmsIdentifyTask smsTask;
    private PhoneAuthLoginTask phoneAuthTask;
    private OidcLoginTask oidcTask;
    private SsoDtIdentifyTask ssoDtTask;
    private CertifyLoginTask certifyV2Task;
    private OauthCodeLoginTask oauthCodeTask;
    /** The one task this instance holds, whichever constructor ran; identify() runs it. */
    private IdentifyBaseTask identifyTask;

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final FaceIdentifyTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = faceTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final QrCodeIdentifyTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = qrCodeTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final AlipayIdentifyTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = alipayTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final EmailVerifyTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = emailTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final SmsIdentifyTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = smsTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final PhoneAuthLoginTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = phoneAuthTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final OidcLoginTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = oidcTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final SsoDtIdentifyTask task) {
        this.view = RefGuard.checkNotNull(view);
        identifyTask = ssoDtTask = RefGuard.checkNotNull(task);
    }

    public IdentifyPresenterImpl(final IdentifyContract.IdentifyView view, final CertifyLoginTask task) {
        this.view = view;
        identifyTask = certifyV2Task = task;
    }

    public IdentifyPresenterImpl(IdentifyContract.IdentifyView identifyView, OauthCodeLoginTask oauthCodeLoginTask) {
        this.view = RefGuard.checkNotNull(identifyView);
        identifyTask = oauthCodeTask = RefGuard.checkNotNull(oauthCodeLoginTask);
    }

    /**
     * Lifecycle hooks are empty: nothing here stops a task already handed to UseCaseExecutor.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Runs whichever task the constructor stored, so it works with every constructor; the
     * statistic label is "face_identify" whatever the task type, and the channel for a URL-less
     * need-again comes from the task's getVerifyChannel().
     */
    @Override
    public final void identify() {
        // The id is created and begun before the task receives it, because the task opens its own
        // sub-steps on it, e.g. "1", "2" and "4" in AlipayIdentifyTask.
        final String statId = StatisticsTracker.getInstance().genStatisticId("face_identify");
        StatisticsTracker.getInstance().begin(statId);
        identifyTask.setStatisticId(statId);
        // Loading is shown before execution and dismissed first thing in both callbacks.
        view.showLoading();
        UseCaseExecutor.getInstance().execute(identifyTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                // The cast expects every task to answer with an IdentifyBaseTask.IdentifyResponse;
                // a null response is still committed as a statistical success and then shown as
                // error "result is null" with an empty code.
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                view.dismissLoading();
                // The need-again tag is set as dimension 2 on the id before the id is committed.
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                final String verifyChannel = identifyTask.getVerifyChannel();
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if(responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        // A non-empty verifyUrl takes the web branch; otherwise the old and
                        // temporary auth codes and the channel label go to the four-argument
                        // overload with a null url.
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, verifyChannel, null);
                        }
                    } else {
                        // Any status other than NEEDAGAIN is handled as success and its
                        // loginResult is passed on.
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                view.dismissLoading();
                // Failures commit the error code on the statistic and pass code and message to the
                // view unchanged.
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                identifyTask.getVerifyChannel();
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Runs only qrCodeTask, so it needs the QrCodeIdentifyTask constructor; unlike identify() it
     * shows no loading indicator, and a URL-less need-again is labelled "qrcode".
     */
    @Override
    public final void identifyByQrCode() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("qrcode_identify");
        StatisticsTracker.getInstance().begin(statId);
        qrCodeTask.setStatisticId(statId);
        UseCaseExecutor.getInstance().execute(qrCodeTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    // With no response there is nothing to route, so the empty code and "result is
                    // null" go to showError even though the statistic was already committed as a
                    // success.
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "qrcode", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                // No dismissLoading here, since this method never showed loading.
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Same flow on faceTask with channel label "faceId"; its statistic label "face_identify" is
     * the same one identify() uses.
     */
    @Override
    public final void identifyByFace() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("face_identify");
        StatisticsTracker.getInstance().begin(statId);
        faceTask.setStatisticId(statId);
        UseCaseExecutor.getInstance().execute(faceTask, new UseCaseCallback() {
            
            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if(responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "faceId", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }
            
            @Override
            public void onError(String errCode, String errInfo) {
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Runs alipayTask under "alipay_identify" with no loading indicator; the "alipay" label
     * applies only to a NEEDAGAIN without a URL, which AlipayIdentifyTask's own handleLoginResult
     * never builds because it always sets verifyUrl from verify2nd.
     */
    @Override
    public final void identifyByAlipay() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("alipay_identify");
        StatisticsTracker.getInstance().begin(statId);
        alipayTask.setStatisticId(statId);
        UseCaseExecutor.getInstance().execute(alipayTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "alipay", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Runs emailTask under "email_identify"; the need-again channel label is "mail", not "email".
     */
    @Override
    public final void identifyByEmail() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("email_identify");
        StatisticsTracker.getInstance().begin(statId);
        emailTask.setStatisticId(statId);
        UseCaseExecutor.getInstance().execute(emailTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "mail", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Runs smsTask under "sms_identify" with channel label "sms"; like the QR, face, Alipay and
     * email paths it never calls showLoading or dismissLoading.
     */
    @Override
    public final void identifyBySms() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("sms_identify");
        StatisticsTracker.getInstance().begin(statId);
        smsTask.setStatisticId(statId);
        UseCaseExecutor.getInstance().execute(smsTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "sms", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Uses the two-argument genStatisticId with "phoneAuth" and "login", shows loading like
     * identify(), and labels a URL-less need-again "phoneAuth".
     */
    @Override
    public final void identifyByPhoneAuth() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("phoneAuth","login");
        StatisticsTracker.getInstance().begin(statId);
        phoneAuthTask.setStatisticId(statId);
        view.showLoading();
        UseCaseExecutor.getInstance().execute(phoneAuthTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                // dismissLoading runs before the null check, so the indicator clears even when the
                // response is null.
                view.dismissLoading();
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "phoneAuth", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                // Dismissed on the error path too, so each showLoading above is matched whichever
                // callback fires.
                view.dismissLoading();
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Runs oidcTask under statistic label "oidc" with loading shown; a URL-less need-again is
     * labelled "OIDC" in upper case.
     */
    @Override
    public final void identifyByOIDC() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("oidc");
        StatisticsTracker.getInstance().begin(statId);
        oidcTask.setStatisticId(statId);
        view.showLoading();
        UseCaseExecutor.getInstance().execute(oidcTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                view.dismissLoading();
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "OIDC", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                view.dismissLoading();
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Returns silently, with no statistic begun and no loading shown, when the presenter was not
     * built with an SsoDtIdentifyTask or the view is null; only this method and
     * identifyByCertifyV2 have such a guard.
     */
    @Override
    public void identifyByDt() {
        if(ssoDtTask == null || view == null) {
            return;
        }
        final String statId = StatisticsTracker.getInstance().genStatisticId("sso_dt");
        StatisticsTracker.getInstance().begin(statId);
        ssoDtTask.setStatisticId(statId);
        view.showLoading();
        UseCaseExecutor.getInstance().execute(ssoDtTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                view.dismissLoading();
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "SSO_DT", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                view.dismissLoading();
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Same guard as identifyByDt, on certifyV2Task; the statistic is begun under "sso_dt" and a
     * URL-less need-again is labelled "CertifyV2".
     */
    @Override
    public void identifyByCertifyV2() {
        if (certifyV2Task == null || view == null) {
            return;
        }
        final String statId = StatisticsTracker.getInstance().genStatisticId("sso_dt");
        StatisticsTracker.getInstance().begin(statId);
        certifyV2Task.setStatisticId(statId);
        view.showLoading();
        UseCaseExecutor.getInstance().execute(certifyV2Task, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                view.dismissLoading();
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "CertifyV2", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                view.dismissLoading();
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

    /**
     * Runs oauthCodeTask under "oauth_code" with loading shown in the same way as identify(); a
     * URL-less need-again is labelled "OAUTH_CODE".
     */
    @Override
    public void identifyByOauthCode() {
        final String statId = StatisticsTracker.getInstance().genStatisticId("oauth_code");
        StatisticsTracker.getInstance().begin(statId);
        oauthCodeTask.setStatisticId(statId);
        view.showLoading();
        UseCaseExecutor.getInstance().execute(oauthCodeTask, new UseCaseCallback() {

            @Override
            public void onSuccess(UseCase.ResponseValue responseValue) {
                final IdentifyBaseTask.IdentifyResponse responseData = (IdentifyBaseTask.IdentifyResponse) responseValue;
                view.dismissLoading();
                if(responseData!=null && responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                    StatisticsTracker.getInstance().setDimenRes(statId, 2, "need_agian"); // 需要再次验证
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
                if(responseData == null) {
                    view.showError("", "result is null");
                } else {
                    if (responseData.status == IdentifyBaseTask.IdentifyResultStatus.NEEDAGAIN) {
                        if (!TextUtils.isEmpty(responseData.verifyUrl)) {//验证地址，走H5处理
                            view.showNeedIdentifyAgain(responseData.verifyUrl);
                        } else {
                            // The url argument is null here; LoginIdentifyView, for one, does not
                            // read it.
                            view.showNeedIdentifyAgain(responseData.checkOldAuthCode, responseData.tmpAuthCode, "OAUTH_CODE", null);
                        }
                    } else {
                        view.showSuccess(responseData.loginResult);
                    }
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                view.dismissLoading();
                StatisticsTracker.getInstance().commitFailed(statId, errCode);
                view.showError(errCode, errInfo);
            }
        });
    }

}
