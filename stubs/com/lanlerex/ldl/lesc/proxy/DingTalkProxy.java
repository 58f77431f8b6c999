// Stand-in for the step-counting SDK: app-side step data.
package com.lanlerex.ldl.lesc.proxy;

public interface DingTalkProxy {

    int getSensorDailyStep();

    boolean isNormalChannelType();
}
