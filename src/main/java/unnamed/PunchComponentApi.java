/*
 * Sends a component punch request to the PunchIService that ServiceLocator returns, wrapping the
 * listener in a ResultConverter whose convert step only casts the raw result to
 * PunchComponentResult.
 */
package unnamed;

import com.alibaba.android.dingtalk.smartwork.idl.model.PunchComponentRequest;
import com.alibaba.android.dingtalk.smartwork.idl.model.PunchComponentResult;
import com.alibaba.android.dingtalk.smartwork.punchevent.idl.PunchIService;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

public final class PunchComponentApi {
    public static void punch(PunchComponentRequest req, ApiEventListener<PunchComponentResult> listener) {
        ServiceLocator.getService(PunchIService.class).componentPunch(req, new ResultConverter(listener) {
            @Override
            public final Object convert(Object defaultResult) {
                return (PunchComponentResult) defaultResult;
            }
        });
    }
}
