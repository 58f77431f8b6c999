/*
 * Turns server push-click results into typed assure models and feeds lists of models to the active
 * assure presenter. fromPushResults builds and parses the models, and saveAll posts a task to the
 * main thread that adds each model under its own keyword and then signals the listener.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.utils.IActionListener;
import com.alibaba.android.search.assure.IAssureSearchPresenter;
import com.alibaba.android.search.assure.model.AssureModel;
import com.alibaba.android.search.assure.model.ContactAssureModel;
import com.alibaba.android.search.assure.model.FunctionAssureModel;
import com.alibaba.android.search.assure.model.GroupAssureModel;
import com.alibaba.android.search.assure.model.UnkownAssureModel;
import com.alibaba.android.search.model.idl.models.PushClickResult;

import java.util.List;

public final class AssureBatchSaver {

    /**
     * The presenter is looked up again for each model; while assure search is disabled every add
     * is skipped, yet the listener is still called once after the loop.
     */
    final void saveAll(List<AssureModel> models, final IActionListener listener) {
        // Work is posted rather than run inline, so the caller returns before any model is added.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                for (AssureModel model : models) {
                    IAssureSearchPresenter presenter = AssurePresenterProvider.getAssurePresenter();
                    if (presenter != null) {
                        presenter.addToAssureArea(model.getKeyWord(), model);
                    }
                }
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
    }

    /**
     * Null results are skipped, so the returned list can be shorter than the input; a null list
     * itself throws at size().
     */
    static List<AssureModel> fromPushResults(List<PushClickResult> results) {
        final List<AssureModel> assureModels = CollectionUtils.newArrayList(results.size());
        AssureModel assureModel;
        for (PushClickResult result : results) {
            if (result != null) {
                // The server type code result.t picks the subclass; any type other than Contact,
                // Group or Function becomes an UnkownAssureModel.
                final AssureModel.AssureType type = AssureModel.getAssureTypeFromSvr(result.t);
                switch (type) {
                    case Contact:
                        assureModel = new ContactAssureModel(result);
                        break;
                    case Group:
                        assureModel = new GroupAssureModel(result);
                        break;
                    case Function:
                        assureModel = new FunctionAssureModel(result);
                        break;
                    default:
                        assureModel = new UnkownAssureModel(result);
                        break;
                }
                // Every built model is parsed before it is added to the list.
                assureModel.parseBaseModel();
                assureModels.add(assureModel);
            }
        }
        return assureModels;
    }
}
