/*
 * Reports the outcome of one API call to the statistics service, keyed by a module name and an
 * action. The response JSON's result field becomes a 0 or 1 measure, and its errorCode, errorMsg
 * and extendFields become dimensions. Each module/action pair is registered with the service the
 * first time it is reported and is then remembered in a static map. The method is synchronized, so
 * two threads cannot both see a pair as unregistered and register it twice.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseReporter {

    /**
     * Keys are the module name and the action appended together; a TRUE value means that pair has
     * already been registered.
     */
    private static final ConcurrentHashMap<String, Boolean> registeredKeys = new ConcurrentHashMap<>();

    /**
     *
     * @param flutterMpType  监控模块名
     * @param flutterMpAction 每个接口的监控项
     * @param responseString 接口调用的返回，数据格式为：{"result":"1", "errorCode":"12", "errorMsg":"succeed", "extendFields": "ffffff"}
     *                       "result"--"1"=成功,"0"=失败, "errorCode"--String类型,具体的错误码, "errorMsg"--String类型,具体错误信息
     */
    public synchronized static void reportResponse(String flutterMpType, String flutterMpAction, String responseString) {
        try {
            JSONObject response = new JSONObject(responseString);
            Object resultObj = response.opt("result");
            Object errorCodeObj = response.opt("errorCode");
            Object errorMsgObj = response.opt("errorMsg");
            Object extendFieldsObj = response.opt("extendFields");
            // A response with no result field is dropped before any registration or commit
            // happens.
            if (resultObj == null) {
                return;
            }
            Boolean isRegistered = registeredKeys.get(StringUtils.getAppendString(flutterMpType, flutterMpAction));
            if (!Boolean.TRUE.equals(isRegistered)) {
                Statistics statics1 = (Statistics) Doraemon.getArtifact("STATISTICS");
                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure("result");
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("errorCode");
                dimensionSet.addDimension("errorMsg");
                dimensionSet.addDimension("extendFields");
                statics1.register(flutterMpType, flutterMpAction, dimensionSet, measureSet);
                registeredKeys.put(StringUtils.getAppendString(flutterMpType, flutterMpAction), true);
            }
            // Only the exact string "1" counts as success; "0" or any other string is recorded as
            // 0.0.
            boolean result = ((String) resultObj).equals("1");
            // Missing fields get fixed fallbacks, so each of the three registered dimensions is
            // given a value.
            String errorCode = errorCodeObj == null ? "UNKNOWN_ERROR" : (String)errorCodeObj;
            String errorMsg = errorMsgObj == null ? "unknown error" : (String)errorMsgObj;
            String extendFields = extendFieldsObj == null ? "" : (String)extendFieldsObj;

            Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");
            DimensionValueSet dimensionSet = DimensionValueSet.create();
            dimensionSet.setValue("errorCode", errorCode);
            dimensionSet.setValue("errorMsg", errorMsg);
            dimensionSet.setValue("extendFields", extendFields);

            MeasureValueSet measureSet = MeasureValueSet.create();
            measureSet.setValue("result", result ? 1.0 : 0.0);
            statics.commit(flutterMpType, flutterMpAction, dimensionSet, measureSet);
        } catch (JSONException e) {
            // A responseString that is not a JSON object is only printed, and nothing is
            // registered or committed.
            e.printStackTrace();
        }
    }
}
