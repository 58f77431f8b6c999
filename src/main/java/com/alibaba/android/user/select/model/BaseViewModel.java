package com.alibaba.android.user.select.model;

/** A row of the organisation panel: an organisation, an extra entry, a divider or the empty tip. */
public class BaseViewModel {

    public enum ViewType {
        Org,
        Extra,
        DIVIDER,
        DIVIDER_VIEW,
        EMPTY
    }

    private final ViewType viewType;
    private final Object data;

    public BaseViewModel(ViewType viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public Object getData() {
        return data;
    }
}
