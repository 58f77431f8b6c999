package com.alibaba.lightapp.runtime.miniapp.activity;

/** Hosts a mini app opened as the main task's component, inside the app's own task. */
public class MiniAppInternalActivity extends MiniAppMainComponentActivity {
}
