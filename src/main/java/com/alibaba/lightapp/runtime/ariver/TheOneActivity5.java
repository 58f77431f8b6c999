package com.alibaba.lightapp.runtime.ariver;

/** Host slot 5 of the newer mini-app container, in a task of its own. */
public class TheOneActivity5 extends TheOneActivityBase {
}
