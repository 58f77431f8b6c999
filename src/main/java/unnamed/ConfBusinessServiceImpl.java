/*
 * Holds one conference session's business data: the selectable-count limit with its tips, and the
 * per-function enable settings. Count data arrives either from a create-conference result through
 * syncConfBusinessData or from the queryAmount RPC, and both write into the same ConfBusinessData
 * object. Function settings come from initBizFunctionData, which fills the function map at once
 * and can start an asynchronous listFunctionDetails request that fills the detail map and
 * actionInfo later. isFunctionEnabled reads both maps, so its answer can change once that request
 * returns. initSession must run, through the constructor or attach2, before any other method,
 * because it creates the maps and the data object.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.confrpc.object.CreateConfResultObject;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziBizFunctionModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziQueryAmountModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziQueryAmountResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziActionInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionDetailModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsResultModel;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfFunctionService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.WHEN_USE)
public class ConfBusinessServiceImpl extends BaseService implements ConfBusinessService {

    /**
     * The Constant TAG.
     */
    private static final String TAG = "ConfBusinessServiceImpl";

    private IConfSession confSession;

    /**
     * A single instance per session; both load paths change it in place, and
     * rpcLoadConfBusinessData passes this same object to its callback, so a caller that keeps it
     * will see later updates.
     */
    private ConfBusinessData businessData;

    /**
     * Keyed by functionKey; when two entries share a key, the later one in the list replaces the
     * earlier one.
     */
    private Map<String, MoziBizFunctionModel> bizFunctions;

    /**
     * Keyed by functionId from the detail list and filled only inside the listFunctionDetails
     * callback, so it stays empty until that request succeeds.
     */
    Map<String, MoziFunctionDetailModel> functionDetails;
    MoziActionInfoModel actionInfo;

    /**
     * Set by initBizFunctionData even when it gets a null list; getFunctionModel asserts on it.
     */
    private boolean dataReady;
    /**
     * Read once per session in initSession; when true, isFunctionEnabled checks the detail status
     * before the plain enable flag.
     */
    private boolean useFunctionDetails;

    public ConfBusinessServiceImpl() {
    }

    public ConfBusinessServiceImpl(IConfSession session) {
        initSession(session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        initSession(session);
    }

    /**
     * Replaces the session and all maps and count data, but leaves dataReady and actionInfo as
     * they were.
     */
    private void initSession(IConfSession session) {
        confSession = session;
        businessData = new ConfBusinessData();
        bizFunctions = new HashMap<String, MoziBizFunctionModel>();
        functionDetails = new HashMap<>();
        useFunctionDetails = SessionGrayFlags.isBizFunctionConfigEnabled(confSession);
    }

    @Override
    public int getSelectCountLimit() {
        return businessData.amount;
    }

    @Override
    public String getSelectCountLimitTips() {
        return businessData.amountTips;
    }

    @Override
    public void syncConfBusinessData(CreateConfResultObject resultObject) {
        if (null == resultObject) {
            return;
        }
        // Only amount and tips come from the create result; businessOrgMember keeps the value from
        // the last RPC load.
        businessData.amount = NumberUtils.intValue(resultObject.amount);
        businessData.amountTips = resultObject.amountTips;

        DDLog.d(TAG, StringUtils.concat("syncConfBusinessData: ", String.valueOf(businessData.amount)));
    }

    @Override
    public void rpcLoadConfBusinessData(final DDCallback<ConfBusinessData> callback) {
        DDLog.d(TAG, "rpcLoadConfBusinessData");
        MoziConfAppService rpc = BeanContext.getBean(MoziConfAppService.class);
        if (null == rpc) {
            CallbackUtils2.callbackError(callback, ErrorInfo2.create("no app service"));
        } else {
            MoziQueryAmountModel request = new MoziQueryAmountModel();
            // Without a session the request is sent with no conferenceId.
            if (null != confSession) {
                request.conferenceId = confSession.getConfId();
            }
            rpc.queryAmount(request, new RequestCallback<MoziQueryAmountResultModel>() {
                @Override
                public void onException(String code, String reason, Throwable exception) {
                    ErrorInfo2 errorInfo = ErrorInfo2.create(code, reason);
                    DDLog.error(TAG, StringUtils.concat("rpcLoadConfBusinessData failed: ", ErrorInfo2.describe(errorInfo)));
                    CallbackUtils2.callbackError(callback, errorInfo);
                }

                @Override
                public void onLoadSuccess(MoziQueryAmountResultModel resultModel) {
                    if (null == resultModel) {
                        CallbackUtils2.callbackError(callback, ErrorInfo2.create("resultModel is null"));
                    } else {
                        // All three fields are written into the shared object before the callback
                        // fires, so getSelectCountLimit returns the new amount from then on.
                        businessData.businessOrgMember = NumberUtils.booleanValue(resultModel.isBusinessOrgMember);
                        businessData.amount = NumberUtils.intValue(resultModel.amount);
                        businessData.amountTips = resultModel.amountTips;

                        DDLog.d(TAG, StringUtils.concat("rpcLoadConfBusinessData success: ", String.valueOf(businessData.amount)));
                        CallbackUtils2.callbackSuccess(callback, businessData);
                    }
                }
            });
        }
    }

    @Override
    public void initBizFunctionData(List<MoziBizFunctionModel> functions, boolean hasBizFunctionDetail) {
        LogUtils.log(TAG, "initBizFunctionData initDetails=" + hasBizFunctionDetail);
        ConfAssert.checkContext("ConfBusinessServiceImpl#setFunctionData");

        // Marked ready before the null check, so a null list still counts as loaded data with no
        // entries, and every function lookup then returns null.
        dataReady = true;
        bizFunctions.clear();
        if (null == functions) {
            DDLog.warn("ConfBusinessServiceImpl#setFunctionData", "Null functions data.");
            return;
        }
        for (MoziBizFunctionModel function : functions) {
            if (null != function) {
                bizFunctions.put(function.functionKey, function);
            }
        }
        // Details are cleared and fetched again only when the caller asks for them; otherwise the
        // previous detail map and actionInfo are kept.
        if (hasBizFunctionDetail) {
            functionDetails.clear();
            MoziConfFunctionService moziConfFunctionService = ServiceRegistry.getService(MoziConfFunctionService.class);
            if (moziConfFunctionService == null) {
                LogUtils.log(TAG, "initBizFunctionConfig service is null");
                return;
            }
            MoziListFunctionDetailsModel request = new MoziListFunctionDetailsModel();
            request.conferenceId = confSession.getConfId();
            // Each request gets a new random id.
            request.requestId = UUID.randomUUID().toString();
            moziConfFunctionService.listFunctionDetails(request, new RequestCallback<MoziListFunctionDetailsResultModel>() {
                @Override
                public void onLoadSuccess(MoziListFunctionDetailsResultModel moziListFunctionDetailsResultModel) {
                    LogUtils.log(TAG, "initBizFunctionConfig listFunctionDetails success");
                    if (moziListFunctionDetailsResultModel == null) {
                        LogUtils.log(TAG, "initBizFunctionConfig listFunctionDetails result is null");
                        return;
                    }
                    // actionInfo is stored even when the detail list then turns out to be empty.
                    actionInfo = moziListFunctionDetailsResultModel.actionInfo;
                    List<MoziFunctionDetailModel> functionDetailModels = moziListFunctionDetailsResultModel.functionDetailList;
                    if (functionDetailModels == null || functionDetailModels.isEmpty()) {
                        LogUtils.log(TAG, "initBizFunctionConfig listFunctionDetails function list is null or empty");
                        return;
                    }
                    for (MoziFunctionDetailModel function : functionDetailModels) {
                        functionDetails.put(function.functionId, function);
                        LogUtils.log(TAG, "onLoadSuccess id=" + function.functionId + " text=" + function.decoratorText + " status=" + function.status);
                    }
                }

                @Override
                public void onException(String code, String message, Throwable e) {
                    // A failure is only logged; the detail map stays empty after the clear above,
                    // so isFunctionEnabled falls back to the plain function models.
                    LogUtils.log(TAG, "initBizFunctionConfig listFunctionDetails failure code=" + code + " reason=" + message);
                }
            });
        }
    }

    @Override
    public boolean hasFunctionDetails() {
        return !functionDetails.isEmpty();
    }

    @Override
    public boolean isFunctionEnabled(String functionKey) {
        // Example: with details enabled and a detail of status 0, the result is false even if the
        // function model's enable is true; with no detail and no function model for the key, the
        // result is true.
        if (useFunctionDetails) {
            MoziFunctionDetailModel model = getFunctionDetailModel(functionKey);
            if (model != null) {
                return model.status == 1;
            }
        }
        MoziBizFunctionModel model = getFunctionModel(functionKey);
        return (null == model || NumberUtils.booleanValue(model.enable));
    }


    @Override
    public MoziBizFunctionModel getFunctionModel(String functionKey) {
        ConfAssert.checkContext("ConfBusinessServiceImpl#getFunctionModel");
        // Calling this before initBizFunctionData fails this assertion.
        ConfAssert.assertTrue(dataReady, "ConfBusinessServiceImpl#getFunctionModel: Data is unavailable now.");
        if (StringUtils.isEmpty(functionKey)) {
            ConfAssert.assertTrue(false, "ConfBusinessServiceImpl#getFunctionModel: Invalid argument.");
            return null;
        }
        return bizFunctions.get(functionKey);
    }

    @Override
    public MoziFunctionDetailModel getFunctionDetailModel(String functionKey) {
        ConfAssert.checkContext("ConfBusinessServiceImplgetFunctionDetailModel");
        // Unlike getFunctionModel, an empty key just returns null without an assertion, and
        // dataReady is not checked.
        if (StringUtils.isEmpty(functionKey)) {
            return null;
        }
        return functionDetails.get(functionKey);
    }

    @Override
    public MoziActionInfoModel getPrivilegeGuideActionModel() {
        // Null until a listFunctionDetails response with actionInfo has arrived.
        return actionInfo;
    }

}
