package unnamed;

import com.alibaba.android.search.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the held-back not-full matches to the list shown: onto the page being built, or (without
 * one) onto the results, which the view then shows.
 */
final class AppendModelsRunnable implements Runnable {
    final SearchContactPresenter presenter;
    final List<BaseModel> models;
    final boolean posted;

    AppendModelsRunnable(SearchContactPresenter presenter, List<BaseModel> models, boolean posted) {
        this.presenter = presenter;
        this.models = models;
        this.posted = posted;
    }

    @Override
    public void run() {
        List<BaseModel> held;
        synchronized (presenter.unFullMatchModels) {
            held = new ArrayList<>(presenter.unFullMatchModels);
            presenter.unFullMatchModels.clear();
        }
        presenter.loadedCount += held.size();
        if (models != null && !posted) {
            models.addAll(held);
            return;
        }
        presenter.dataList.addAll(held);
        presenter.view.update(presenter.dataList);
    }
}
