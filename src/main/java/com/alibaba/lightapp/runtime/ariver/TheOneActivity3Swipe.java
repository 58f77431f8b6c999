package com.alibaba.lightapp.runtime.ariver;

/** Host slot 3 of the newer mini-app container when pages close by swiping back. */
public class TheOneActivity3Swipe extends TheOneActivityBase {
}
