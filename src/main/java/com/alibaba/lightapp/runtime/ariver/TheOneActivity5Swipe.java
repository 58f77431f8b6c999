package com.alibaba.lightapp.runtime.ariver;

/** Host slot 5 of the newer mini-app container when pages close by swiping back. */
public class TheOneActivity5Swipe extends TheOneActivityBase {
}
