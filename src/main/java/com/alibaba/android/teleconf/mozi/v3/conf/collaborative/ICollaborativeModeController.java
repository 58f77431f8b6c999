package com.alibaba.android.teleconf.mozi.v3.conf.collaborative;

/**
 * The running page that swaps its content when the collaborative manager switches mode
 * (0 one-to-one or large screen, 1 pager grid, 2 the shared document, 3 focus grid).
 */
public interface ICollaborativeModeController {
    void switchCollaborativeModeTo(int mode);
}
