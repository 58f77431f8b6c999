package com.alibaba.android.teleconf.moban.interfaces;

/**
 * A conference view part that stops its work while hidden and starts again when shown.
 */
public interface ISuspendable {
    void pause(IPauseContext pauseContext);

    void resume(IResumeContext resumeContext);
}
