/*
 * Requests replay-record search suggestions for a keyword within one conversation id (cid, fixed
 * at construction) and hands the result to the contract's view. Each loadSuggest call builds a
 * request, routes a fresh callback through LiveRpcFacade.wrapCallback and RpcCallbackAdapter, and
 * calls LiveRecordService. A successful, non-null response passes its suggestList to the view. A
 * failure passes null.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.client.LiveRecordService;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestRspModel;
import com.alibaba.android.dingtalk.live.ui.replay.search.ReplaySearchSuggestContract;
import com.alibaba.wukong.Callback;

public final class ReplaySearchSuggestPresenter implements ReplaySearchSuggestContract.Presenter {
    private final ReplaySearchSuggestContract.View view;
    private final String cid;

    public ReplaySearchSuggestPresenter(ReplaySearchSuggestContract.View view, String cid) {
        this.view = view;
        this.cid = cid;
    }

    @Override
    public final void loadSuggest(String keyword) {
        Callback suggestCb = new Callback() {
            @Override
            public final void onSuccess(Object o) {
                SearchLiveRecordsSuggestRspModel model = (SearchLiveRecordsSuggestRspModel) o;
                LiveLogger.log("ReplaySearchSuggestPresenter-onSuccess: model null is ", model == null);
                // A null response model is only logged; the view receives no call at all in that
                // case.
                if (model != null) {
                    view.onGetSuggest(model.suggestList);
                }
            }

            @Override
            public final void onException(String code, String reason) {
                LiveLogger.log("ReplaySearchSuggestPresenter-onException: code=", code, ";reason=", reason);
                // On failure the view is given null rather than an empty list, so it must handle
                // null.
                view.onGetSuggest(null);
            }

            @Override
            public final void onProgress(Object o, int i) {
            }
        };

        SearchLiveRecordsSuggestReqModel model = new SearchLiveRecordsSuggestReqModel();
        model.keyword = keyword;
        model.cid = cid;
        LiveLogger.log("ReplaySearchSuggestPresenter-loadSuggest: mCid = ", model.cid, "; keyword = ", keyword);
        RpcCallbackAdapter adapter = new RpcCallbackAdapter(LiveRpcFacade.wrapCallback(suggestCb));
        ServiceFactory.getService(LiveRecordService.class).searchLiveRecordsSuggest(model, adapter);
    }
}
