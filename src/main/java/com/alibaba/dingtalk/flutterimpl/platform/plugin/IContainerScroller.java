package com.alibaba.dingtalk.flutterimpl.platform.plugin;

public interface IContainerScroller {
    /** The page scrolled to scrollY. */
    void onScroll(double scrollY);
}
