package com.alibaba.android.dingtalkbase.bizframework.presenter;

/**
 * A screen's presenter, following its screen's life: paused, resumed, destroyed.
 */
public interface BasePresenter {
    void pause();

    void resume();

    void destroy();
}
