package com.alibaba.lightapp.runtime.ariver;

/** Host slot 1 of the newer mini-app container when pages close by swiping back. */
public class TheOneActivity1Swipe extends TheOneActivityBase {
}
