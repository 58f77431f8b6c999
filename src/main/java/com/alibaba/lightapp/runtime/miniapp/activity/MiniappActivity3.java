package com.alibaba.lightapp.runtime.miniapp.activity;

/** Mini-app host activity slot 3. */
public class MiniappActivity3 extends MiniappActivity1 {
}
