package com.alibaba.android.dingtalkbase.bizframework.view;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;

/**
 * A screen driven by a presenter, which is handed to it.
 */
public interface BaseView<P extends BasePresenter> {
    void setPresenter(P presenter);
}
