/*
 * Wraps the records of a RecommendRecordRsp reply, converted by InteractionSettingConverter, in a
 * new RecommendRecordList, and reports failures with the request URL and code but no reason.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.RecommendRecordRsp;
import com.alibaba.wukong.Callback;

class RecommendRecordConvertCallback extends ResultConvertCallback<RecommendRecordRsp, RecommendRecordList> {

    RecommendRecordConvertCallback(Callback<RecommendRecordList> callback) {
        super(callback);
    }

    @Override
    public RecommendRecordList convertDo(RecommendRecordRsp result) {
        // A null reply gives a null list object, not an empty one.
        if (result == null) {
            return null;
        }

        RecommendRecordList l = new RecommendRecordList();
        l.records = InteractionSettingConverter.convert(result.records);
        return l;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, "");
    }
}
