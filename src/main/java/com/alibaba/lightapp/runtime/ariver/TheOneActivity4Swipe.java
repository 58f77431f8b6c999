package com.alibaba.lightapp.runtime.ariver;

/** Host slot 4 of the newer mini-app container when pages close by swiping back. */
public class TheOneActivity4Swipe extends TheOneActivityBase {
}
