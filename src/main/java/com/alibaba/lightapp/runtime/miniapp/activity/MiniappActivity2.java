package com.alibaba.lightapp.runtime.miniapp.activity;

/** Mini-app host activity slot 2. */
public class MiniappActivity2 extends MiniappActivity1 {
}
