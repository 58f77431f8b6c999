// Stand-in for the step-counting SDK: app-side tracking of step reads.
package com.lanlerex.ldl.lesc.proxy;

public interface UserTraceProxy {

    void onCommitSuccess();

    void onCommitFail(String errorCode, String errorMessage);
}
