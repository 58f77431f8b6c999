package com.alibaba.android.teleconf.moban.interfaces;

/**
 * A conference view whose look can be changed by its host.
 */
public interface IStyleableView {
    void setStyle(IStyle style);
}
