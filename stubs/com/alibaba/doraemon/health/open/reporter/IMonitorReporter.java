// Stand-in for the Doraemon health monitor's reporter interface.
package com.alibaba.doraemon.health.open.reporter;

import android.content.Context;

public interface IMonitorReporter {

    void init(Context context);

    boolean isInMonitorRange(Object object);

    boolean reporterException(Object object);

    /** The reporter's name in the monitor's logs. */
    default String getName() {
        return getClass().getSimpleName();
    }
}
