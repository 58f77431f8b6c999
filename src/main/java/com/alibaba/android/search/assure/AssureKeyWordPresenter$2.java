package com.alibaba.android.search.assure;

import com.alibaba.android.search.assure.model.AssureModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssureAreaWriter;
import unnamed.AssurePresenter;

/** Saves the prefix models of a keyword's picked result through the assure area's writer. */
public final class AssureKeyWordPresenter$2 implements Runnable {
    private final List<AssureModel> prefixModels;

    public AssureKeyWordPresenter$2(AssureKeyWordPresenter presenter, List<AssureModel> prefixModels, AssurePresenter owner) {
        this.prefixModels = prefixModels;
    }

    @Override
    public void run() {
        AssureAreaWriter.getInstance().saveAssureModels(new ArrayList<>(prefixModels));
    }
}
