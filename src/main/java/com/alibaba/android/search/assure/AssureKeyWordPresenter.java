package com.alibaba.android.search.assure;

import com.alibaba.android.search.assure.model.AssureModel;

import java.util.ArrayList;
import java.util.List;

/** The picks kept under one keyword; a pick is also kept under up to maxPrefixCount of its keyword's prefixes. */
public class AssureKeyWordPresenter {
    public final String keyWord;
    public int maxPrefixCount = 3;
    final List<AssureModel> models = new ArrayList<>();

    public AssureKeyWordPresenter(String keyWord) {
        this.keyWord = keyWord;
    }

    /** Keeps the models (a model of the same kind and keyword replaces the older one). */
    public synchronized void save(List<AssureModel> added) {
        for (AssureModel model : added) {
            for (int i = models.size() - 1; i >= 0; i--) {
                AssureModel kept = models.get(i);
                if (kept.getType() == model.getType() && kept.getKeyWord().equals(model.getKeyWord())
                        && kept.getBaseModel() == model.getBaseModel()) {
                    models.remove(i);
                }
            }
            models.add(model);
        }
    }

    public synchronized List<AssureModel> getModels() {
        return new ArrayList<>(models);
    }
}
