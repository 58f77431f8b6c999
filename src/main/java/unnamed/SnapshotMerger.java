/*
 * Keeps the assure results that head a search page and removes copies of them from the list below.
 * The header hooks store the assure area and the listener. startSearchAssure resets the results
 * and reports them, and filterFromAssureModels strips matching ids from a result list. The static
 * merge does the same stripping against any given collection.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.search.assure.header.IAssureHeaderPresenter;
import com.alibaba.android.search.fragment.BaseSearchFragment;
import com.alibaba.android.search.model.BaseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Merges the assure snapshot (results picked before for the keyword) into a result page: the
 * snapshot heads the list, and the same results are left out below it. This device keeps no
 * picked results, so the snapshot of every keyword is empty.
 */
public class SnapshotMerger implements IAssureHeaderPresenter {
    private final BaseSearchFragment fragment;
    /**
     * getAssureModels hands out this live list, not a copy, so whatever callers put into it is
     * what filterFromAssureModels filters by.
     */
    private final List<BaseModel> assureModels = new ArrayList<>();
    private ViewGroup assureArea;
    private ApiEventListener listener;

    public SnapshotMerger(BaseSearchFragment fragment, int selectMode) {
        this.fragment = fragment;
    }

    public static boolean isSupported(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    @Override
    public void addHeaderIfAssureAreaOpen(String keyword, ViewGroup assureArea, ApiEventListener listener) {
        this.assureArea = assureArea;
        this.listener = listener;
    }

    @Override
    public void startSearchAssure(String keyword) {
        // A new keyword starts from an empty result list.
        assureModels.clear();
        // The listener gets a copy only if it was set through addHeaderIfAssureAreaOpen and the
        // fragment is still attached; otherwise the report is dropped.
        if (listener != null && fragment.isAdded()) {
            listener.onDataReceived(new ArrayList<>(assureModels));
        }
    }

    @Override
    public void filterFromAssureModels(List<BaseModel> modelList) {
        // With no assure results there is nothing to match, so the list stays unchanged.
        if (modelList == null || assureModels.isEmpty()) {
            return;
        }
        Set<String> ids = new HashSet<>(CollectionUtils.extractIds(assureModels));
        // Walking from the end means a removal never shifts an index that is still to be visited.
        for (int i = modelList.size() - 1; i >= 0; i--) {
            if (modelList.get(i) != null && ids.contains(modelList.get(i).getId())) {
                modelList.remove(i);
            }
        }
    }

    @Override
    public List<BaseModel> getAssureModels() {
        return assureModels;
    }

    @Override
    public void removeAssureFragmentIfHas() {
        if (assureArea != null) {
            assureArea.removeAllViews();
        }
    }

    /** Leaves out of models the results that the assured snapshot already shows. */
    public static void merge(List<BaseModel> models, java.util.Collection snapshot) {
        if (models == null || snapshot == null || snapshot.isEmpty()) {
            return;
        }
        // Only BaseModel items with a non-null id count, so the set never holds null, and models
        // whose id is null are always kept.
        Set<String> ids = new HashSet<>();
        for (Object item : snapshot) {
            if (item instanceof BaseModel && ((BaseModel) item).getId() != null) {
                ids.add(((BaseModel) item).getId());
            }
        }
        // Removal runs while holding the list's own monitor, so it excludes other code that
        // synchronizes on the same list.
        synchronized (models) {
            // This walks backwards for the same reason as in filterFromAssureModels: removing an
            // item does not shift the indices still to be visited.
            for (int i = models.size() - 1; i >= 0; i--) {
                if (models.get(i) != null && ids.contains(models.get(i).getId())) {
                    models.remove(i);
                }
            }
        }
    }
}
