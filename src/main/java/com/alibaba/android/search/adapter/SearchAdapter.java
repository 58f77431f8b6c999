package com.alibaba.android.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.widget.SearchResultAdapter;

import java.util.List;

import unnamed.ViewLogTracker;

/**
 * A search result list of one search type: a row's view is made by {@link #newItemView} and
 * filled by {@link #bindItemView}, which subclasses take over for their own kinds of rows.
 */
public class SearchAdapter extends SearchResultAdapter {

    protected final Activity mActivity;
    protected final int mSearchType;
    protected final int mSearchTypeCode;
    protected final IChooseControl mChooseControl;
    protected final List<BaseModel> mDataList = results;
    /** Told of each row's log tag; none unless the page logs its rows. */
    protected ViewLogTracker mViewLogTracker;

    public SearchAdapter(Activity activity, int searchType, int searchTypeCode, IChooseControl chooseControl) {
        this.mActivity = activity;
        this.mSearchType = searchType;
        this.mSearchTypeCode = searchTypeCode;
        this.mChooseControl = chooseControl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView != null ? convertView : newItemView(position), parent);
    }

    public View newItemView(int position) {
        return new TextView(mActivity);
    }

    public View bindItemView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        onViewBound(mDataList.get(position), view);
        return view;
    }

    /** A row was filled with its result. */
    protected void onViewBound(BaseModel data, View view) {
    }
}
