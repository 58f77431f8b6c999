package com.alibaba.lightapp.runtime.ariver;

/** Host slot 4 of the newer mini-app container, in a task of its own. */
public class TheOneActivity4 extends TheOneActivityBase {
}
