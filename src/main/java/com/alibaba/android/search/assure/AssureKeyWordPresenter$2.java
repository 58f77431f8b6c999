package com.alibaba.android.search.assure;

import com.alibaba.android.search.assure.model.AssureModel;

import java.util.List;

/** Keeps a pick's prefix models under their keyword presenter, off the caller's thread. */
public final class AssureKeyWordPresenter$2 implements Runnable {
    final AssureKeyWordPresenter presenter;
    final List<AssureModel> models;
    final IAssureSearchPresenter owner;

    public AssureKeyWordPresenter$2(AssureKeyWordPresenter presenter, List<AssureModel> models, IAssureSearchPresenter owner) {
        this.presenter = presenter;
        this.models = models;
        this.owner = owner;
    }

    @Override
    public void run() {
        presenter.save(models);
    }
}
