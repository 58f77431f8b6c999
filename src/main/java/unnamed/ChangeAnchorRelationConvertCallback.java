/*
 * Builds an AnchorRelationChangeResult from a ChangeAnchorRelationRspModel reply, copying only the
 * relation status through AnchorRelationStatusConverter, and reports failures together with their
 * reason text.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.open.ChangeAnchorRelationRspModel;
import com.alibaba.wukong.Callback;

class ChangeAnchorRelationConvertCallback extends ResultConvertCallback<ChangeAnchorRelationRspModel, AnchorRelationChangeResult> {

    ChangeAnchorRelationConvertCallback(Callback<AnchorRelationChangeResult> callback) {
        super(callback);
    }

    @Override
    public AnchorRelationChangeResult convertDo(ChangeAnchorRelationRspModel result) {
        // A null reply produces a null result rather than an empty one, so the success path must
        // handle null.
        if (result == null) {
            return null;
        }

        AnchorRelationChangeResult r = new AnchorRelationChangeResult();
        r.anchorRelationStatus = AnchorRelationStatusConverter.convert(result.anchorRelationStatus);
        return r;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, reason);
    }
}
