package com.alibaba.android.user.contact.organization.base;

/** A contact list that its host's search box drives. */
public interface OnSearchListener {
    void setSearchKeyword(String keyword);

    void onSearchCleared();

    void onSearchModeChanged(boolean isSearchMode);
}
