package com.alibaba.lightapp.runtime;

/** A piece of a web page's host screen, and the models it hands to the page's plugins. */
public final class Component {
    private Component() {
    }

    /** A model a host hands to a plugin that asks for it by class. */
    public interface DelegateModel {
    }
}
