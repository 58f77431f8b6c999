package com.alibaba.lightapp.runtime.plugin.delegate;

import com.alibaba.lightapp.runtime.Component;

/** The navigation bar's state that the page's navigation plugins read and set. */
public class NavigationModel implements Component.DelegateModel {
    public String title;
    public int backgroundColor;
}
