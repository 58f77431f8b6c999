package com.alibaba.android.teleconf.mozi.v3.conf.running;

/**
 * A page part that handles the back key itself; true when it did.
 */
public interface IBackPressConsumer {
    boolean onBackPressed();
}
