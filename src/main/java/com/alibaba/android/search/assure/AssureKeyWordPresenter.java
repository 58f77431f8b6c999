package com.alibaba.android.search.assure;

import com.alibaba.android.search.assure.model.AssureModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssureAreaWriter;
import unnamed.AssurePresenter;

/** The assure area of one keyword: a picked result is also filed under the keyword's longest prefixes. */
public class AssureKeyWordPresenter {

    public final String keyWord;
    /** How many prefixes, from the whole keyword down, a picked result is filed under. */
    public final int maxPrefixCount = 3;

    public AssureKeyWordPresenter(String keyWord) {
        this.keyWord = keyWord;
    }

    /** Saves the prefix models of a keyword's picked result through the assure area's writer. */
    public static final class SavePrefixModelsTask implements Runnable {
        private final List<AssureModel> prefixModels;

        public SavePrefixModelsTask(AssureKeyWordPresenter presenter, List<AssureModel> prefixModels, AssurePresenter owner) {
            this.prefixModels = prefixModels;
        }

        @Override
        public void run() {
            AssureAreaWriter.getInstance().saveAssureModels(new ArrayList<>(prefixModels));
        }
    }
}
