// Stand-in for the vivo assistant data-share SDK: a source of the phone's step counts.
package com.vivo.datashare.sport.query.stepImpl;

public interface IStepProvider {

    boolean isSupportVersion();

    boolean isAssistantEnable();

    int queryTodayStep();

    /** The last week's steps (a unnamed.WeekStepResult), null when there are none. */
    Object getLastWeekSteps();
}
