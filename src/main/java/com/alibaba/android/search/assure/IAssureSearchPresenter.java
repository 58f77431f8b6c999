package com.alibaba.android.search.assure;

import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.search.assure.model.AssureModel;

import java.util.Collection;

/** Keeps what the user picked for a keyword, so that the keyword finds it first next time. */
public interface IAssureSearchPresenter {
    /** Keeps the pick under the keyword (and the keyword's prefixes). */
    void addToAssureArea(String keyWord, AssureModel assureModel);

    void remove(String keyWord, long sendType);

    /** The picks kept for the keyword, handed to the listener. */
    void getSnapshot(String keyWord, ISupplyListener<Collection<AssureModel>> listener);

    void onDestroy();
}
