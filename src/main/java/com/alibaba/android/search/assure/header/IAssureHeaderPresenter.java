package com.alibaba.android.search.assure.header;

import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.search.model.BaseModel;

import java.util.List;

/**
 * The assure header of a result page: results the user picked before for the keyword, shown
 * above the list and left out of it.
 */
public interface IAssureHeaderPresenter {
    /** Opens the header in the area; the listener gets the assure results of each search. */
    void addHeaderIfAssureAreaOpen(String keyword, ViewGroup assureArea, ApiEventListener listener);

    void startSearchAssure(String keyword);

    /** Removes from the list the results the header shows. */
    void filterFromAssureModels(List<BaseModel> modelList);

    /** The results the header shows. */
    List<BaseModel> getAssureModels();

    void removeAssureFragmentIfHas();
}
