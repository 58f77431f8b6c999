package com.alibaba.android.search.assure;

import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.search.assure.model.AssureModel;

import java.util.Collection;

/** Keeps the results the user picked per keyword, so the keyword and its prefixes find them first. */
public interface IAssureSearchPresenter {

    void addToAssureArea(String keyWord, AssureModel assureModel);

    void remove(String keyWord, long sendType);

    /** The models kept for keyWord, handed to action. */
    void getSnapshot(String keyWord, ISupplyListener<Collection<AssureModel>> action);

    void onDestroy();
}
