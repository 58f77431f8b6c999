package com.alibaba.lightapp.runtime.ariver;

/** Host slot 2 of the newer mini-app container, in a task of its own. */
public class TheOneActivity2 extends TheOneActivityBase {
}
