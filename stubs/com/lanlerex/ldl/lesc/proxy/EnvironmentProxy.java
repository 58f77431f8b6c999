// Stand-in for the step-counting SDK: app-side environment (the handler callbacks run on).
package com.lanlerex.ldl.lesc.proxy;

import android.os.Handler;

public interface EnvironmentProxy {

    Handler getHandler();
}
