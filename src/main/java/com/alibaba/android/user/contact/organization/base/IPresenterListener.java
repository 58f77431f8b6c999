package com.alibaba.android.user.contact.organization.base;

/** What a contact list presenter tells its page while it loads. */
public interface IPresenterListener {
    void showProgress();

    void showEmptyView();

    void showError(String errorCode, String message);

    void showContent();

    /** A page of rows arrived: whether more follow and how many rows were added. */
    void onSuccess(boolean hasMore, int addSize);

    /** The rows or their choice changed without a load. */
    void onDataChanged();

    void canScroll(boolean enabled);
}
