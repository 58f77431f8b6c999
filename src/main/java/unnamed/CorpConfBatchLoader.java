/*
 * Sends a list of company configuration queries to the HRM common service in one batch call and
 * passes the returned list to the listener unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.idl.models.CorpConfVPO;
import com.alibaba.android.user.idl.services.HRMCommonIService;

import java.util.Collection;
import java.util.List;

/**
 * 批量加载公司配置
 *
 */
public final class CorpConfBatchLoader {

    /**
     * 批量加载公司配置
     *
     * @param corpSceneTypes    待查询的公司配置
     * @param apiEventListener 事件回调
     */
    public static void batchLoadCorpConf(List<CorpConfVPO> corpSceneTypes, ApiEventListener<List<CorpConfVPO>> apiEventListener) {
        // A missing listener or a query list that CollectionHelper.isEmpty reports as empty ends
        // the call silently: no request is sent and no listener is notified.
        if (apiEventListener == null || CollectionHelper.isEmpty((Collection) corpSceneTypes)) {
            return;
        }

        // 批量加载公司配置 Start
        ResultConverter resultConverter
                = new ResultConverter(apiEventListener) {

            @Override
            public final Object convert(Object result) {
                // The converter only casts the result to a raw List, so the elements reach the
                // listener exactly as the service returned them.
                return (List) result;
            }
        };

        IdlServiceFactory.get(HRMCommonIService.class).batchGetCorpConf(corpSceneTypes, resultConverter);
        // 批量加载公司配置 End
    }

}
