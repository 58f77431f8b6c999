package com.alibaba.android.teleconf.moban.interfaces;

import unnamed.ActivityResult;

/** A conference view part that is handed the results of the activities it started. */
public interface IListenActivityResultView {
    void onActivityResult(ActivityResult result);
}
