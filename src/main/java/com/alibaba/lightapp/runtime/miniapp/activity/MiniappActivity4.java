package com.alibaba.lightapp.runtime.miniapp.activity;

/** Mini-app host activity slot 4. */
public class MiniappActivity4 extends MiniappActivity1 {
}
