package com.alibaba.lightapp.runtime.ariver;

/** Host slot 2 of the newer mini-app container when pages close by swiping back. */
public class TheOneActivity2Swipe extends TheOneActivityBase {
}
