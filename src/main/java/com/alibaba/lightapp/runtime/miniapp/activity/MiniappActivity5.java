package com.alibaba.lightapp.runtime.miniapp.activity;

/** Mini-app host activity slot 5. */
public class MiniappActivity5 extends MiniappActivity1 {
}
