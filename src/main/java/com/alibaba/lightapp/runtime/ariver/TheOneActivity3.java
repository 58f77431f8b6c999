package com.alibaba.lightapp.runtime.ariver;

/** Host slot 3 of the newer mini-app container, in a task of its own. */
public class TheOneActivity3 extends TheOneActivityBase {
}
