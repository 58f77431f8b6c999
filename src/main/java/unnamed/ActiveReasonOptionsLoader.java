/*
 * Requests the active-reason options from the contact component service and gives the listener a
 * CommonOptionObject converted from the returned CommonOptionModel. The anonymous ResultConverter
 * built around the listener supplies that conversion.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.idl.models.CommonOptionModel;
import com.alibaba.android.user.idl.services.ContactComponentIService;
import com.alibaba.android.user.model.register.CommonOptionObject;

public final class ActiveReasonOptionsLoader {

    /**
     * 加载激活原因
     */
    public static void loadActiveReasonOptions(ApiEventListener<CommonOptionObject> apiEventListener) {
        ResultConverter converter
                = new ResultConverter(apiEventListener) {

            @Override
            public final Object convert(Object result) {
                // The raw result is cast without a type check, so a result of any other type would
                // throw ClassCastException inside convert.
                return CommonOptionObject.fromIdlModel((CommonOptionModel) result);
            }
        };
        IdlServiceFactory.get(ContactComponentIService.class).getActiveReasonOptions(converter);
    }


}
