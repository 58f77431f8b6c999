package com.alibaba.lightapp.runtime.immerse;

/** A web view that knows whether the page inside it is scrolled to its top. */
public interface IWebviewInnerScrollHelper {
    boolean isCurrentScrollTopInner();
}
