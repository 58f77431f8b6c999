package com.alibaba.android.teleconf.mozi.v3.conf.running;

import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * What back does on the running-conference page (for example leave a temporary layout).
 */
public interface IBackAction {

    void doBack(IConfSession confSession, IFullScreenConsumer fullScreenConsumer);

    /** Makes the action the one the running page asks for when back is pressed. */
    static void register(IBackAction action, IConfSession session) {
        BeanContext.getInstance().register(IBackAction.class, action);
    }
}
