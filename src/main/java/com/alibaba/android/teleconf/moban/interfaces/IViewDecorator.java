package com.alibaba.android.teleconf.moban.interfaces;

/**
 * What the page template's "viewDecorator" slot gives a view plugin to restyle its view.
 */
public interface IViewDecorator {
}
