package com.alibaba.lightapp.runtime.ariver;

/** Host slot 1 of the newer mini-app container, in a task of its own. */
public class TheOneActivity1 extends TheOneActivityBase {
}
