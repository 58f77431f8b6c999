/*
 * Loads the delete-button configuration for one staff member's dismission in one company. The
 * inputs are validated first, and the service's EmpDismissionDelBtnModel is converted into an
 * EmpDismissionDelBtnObject for the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.idl.models.EmpDismissionDelBtnModel;
import com.alibaba.android.user.idl.services.EmpDismissionIService;
import com.alibaba.android.user.model.EmpDismissionDelBtnObject;

/**
 * 员工离职删除按钮配置加载器
 */
public class EmpDismissionDelBtnLoader {

    /**
     * The simple class name is used as the log tag and as the first argument of every onException
     * call below.
     */
    private static final String TAG = EmpDismissionDelBtnLoader.class.getSimpleName();

    /**
     * 加载员工离职删除按钮配置
     */
    public static void loadEmpDismissionDelBtn(String corpId, String staffId, ApiEventListener<EmpDismissionDelBtnObject> apiEventListener) {
        // Without a listener there is no one to report to, so the problem is only logged. The two
        // parameter checks below report through onException instead, and they skip the request.
        if (apiEventListener == null) {
            ProfileLogger.info(TAG, "ApiEventListener null error");
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both are rejected for corpId here and for
        // staffId below.
        if (TextUtils.isEmpty(corpId)) {
            apiEventListener.onException(TAG, "[Param] corp id null error");
            return;
        }
        if (TextUtils.isEmpty(staffId)) {
            apiEventListener.onException(TAG, "[Param] staff id null error");
            return;
        }

        // 加载员工删除按钮配置 Start
        ResultConverter
                resultConverter = new ResultConverter(apiEventListener) {

            @Override
            public final Object convert(Object result) {
                return EmpDismissionDelBtnObject.fromIdlModel((EmpDismissionDelBtnModel) result);
            }
        };

        IdlServiceFactory.get(EmpDismissionIService.class).getEmpDismissionDelBtn(corpId, staffId, resultConverter);
        // 加载员工删除按钮配置 End
    }

}
